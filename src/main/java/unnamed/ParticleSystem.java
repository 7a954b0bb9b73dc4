/*
 * Keeps a fixed pool of 250 particle slots that spawn and spawnText fill and that prune ages and
 * frees. spawn and spawnText put each new particle in a free slot and raise highestIndex, which
 * bounds every scan of the pool. prune advances each live particle by 33 per call, drops the
 * finished ones and lowers highestIndex to the last survivor. updateBack and updateFront draw the
 * particles split by their front flag. reset starts a new generation for the types 16 to 19, which
 * removeExpired later clears by their spawnTick.
 */
package unnamed;

// 파티클 시스템
public final class ParticleSystem {

    /**
     * A null slot is free; any non-null slot holds a live particle.
     */
    private Particle[] particles = new Particle[250];
    /**
     * Every scan runs from 0 up to and including this index, so it must be at least the index of
     * each live particle.
     */
    private int highestIndex = 0;
    /**
     * Generation counter that spawn stamps into the spawnTick of types 16 to 19.
     */
    private int resetCount = 0;

    private int cycle16; // 애니메이션 사이클 (type 16용, 0,1,2)
    private int cycle17; // 애니메이션 사이클 (type 17용, 0,1,2)
    private int cycle18; // 애니메이션 사이클 (type 18용, 0,1,2)

    private float lastX16; // 거리 체크용 타입16 X
    private float lastY16; // 거리 체크용 타입16 Y
    private float lastX17; // 거리 체크용 타입17 X
    private float lastY17; // 거리 체크용 타입17 Y
    private float lastX18; // 거리 체크용 타입18 X
    private float lastY18; // 거리 체크용 타입18 Y

    // 타입 21-26용 색상 팔레트 (type - 21 순서)
    private static int[] palette = {0xFF0000, 0x00BBFF, 0xFFDD00, 0xFFFFFF, 0x11AA44, 0x555555};

    // === Public methods ===

    public final void reset() {
        // After the increment, resetCount minus one is the count before this reset, which is the
        // value removeExpired matches.
        resetCount++;
        this.cycle16 = 0;
        // The far-off -10000 makes the first spawn of types 16 to 18 after a reset pass the
        // distance check unless it lands near that point.
        this.lastX16 = -10000;
        this.lastY16 = -10000;
        this.cycle17 = 0;
        this.lastX17 = -10000;
        this.lastY17 = -10000;
        this.cycle18 = 0;
        this.lastX18 = -10000;
        this.lastY18 = -10000;
    }

    /**
     * Frees the types 16 to 19 spawned while resetCount had its value before the last reset. Other
     * types carry spawnTick -1 and are never matched. highestIndex is left as is until the next
     * prune.
     */
    public final void removeExpired() {
        for (int index = 0; index <= highestIndex; index++) {
            if ((this.particles[index] != null)
                    && ((this.particles[index].spawnTick == (this.resetCount - 1))))

                if (this.particles[index] != null) {
                    particles[index] = null;
                }
        }
    }

    /**
     * Each call ages every live particle by 33 and recomputes highestIndex from the slots that
     * remain.
     */
    public final void prune() {
        int newHigh = 0;
        for (int index = 0; index <= highestIndex; index++) {
            if (this.particles[index] != null) {
                // A true result from advance means the particle is finished, so its slot is freed.
                if (this.particles[index].advance(33)) {
                    particles[index] = null;
                } else {
                    newHigh = index;
                }
            }
        }
        // With no survivors newHigh stays 0, so later scans still check slot 0.
        highestIndex = newHigh;
    }

    /**
     * Draws only the particles with front set, which are types 1 to 6 and 16 to 19.
     */
    public final void updateFront() {
        for (int index = 0; index <= highestIndex; index++) {
            if ((particles[index] != null) && particles[index].front) {
                particles[index].draw();
            }
        }
    }

    /**
     * Draws the particles without the front flag, including text particles if their constructor
     * leaves it unset.
     */
    public final void updateBack() {
        for (int index = 0; index <= highestIndex; index++) {
            if ((particles[index] != null) && !particles[index].front) {
                particles[index].draw();
            }
        }
    }

    /**
     * Builds one or more particles of a type at (x, y), with spreadRadius and intensity setting
     * how many there are and how widely they scatter.
     */
    public final void spawn(int type, float x, float y, float spreadRadius, float intensity) {
        if (type == 0) {
            return;
        }
        // Types 1 to 6 need musicOn, 7 to 9 need hintsOn and 16 to 19 need soundOn, or the call
        // does nothing.
        if (!GameConfig.musicOn && type > 0 && type <= 6) {
            return;
        }
        if (!GameConfig.hintsOn && type >= 7 && type <= 9) {
            return;
        }
        if (!GameConfig.soundOn && type >= 16 && type <= 19) {
            return;
        }
        
        // Types 16, 17 and 18 each keep their own last position and skip a spawn closer than the
        // square root of 20 to it. From (0, 0), a call at (3, 3) gives 9 + 9 = 18 and is skipped,
        // while (4, 2) gives 16 + 4 = 20 and is placed. Type 19 has no such check.
        if (type == 16) {
            float clean = x - this.lastX16;
            float clean1 = y - this.lastY16;
            
            if (clean * clean + clean1 * clean1 < 20) {
                return;
            }
            
            this.lastX16 = x;
            this.lastY16 = y;
        }

        if (type == 17) {
            float clean = x - this.lastX17;
            float clean1 = y - this.lastY17;
            
            if (clean * clean + clean1 * clean1 < 20) {
                return;
            }
            
            this.lastX17 = x;
            this.lastY17 = y;
        }

        if (type == 18) {
            float clean = x - this.lastX18;
            float clean1 = y - this.lastY18;
            
            if (clean * clean + clean1 * clean1 < 20) {
                return;
            }
            
            this.lastX18 = x;
            this.lastY18 = y;
        }


        int index = 0; // 빈 슬롯 탐색 시작 위치 (직전에 채운 슬롯)
        // The scatter half-width is the square root of spreadRadius, so a spreadRadius of 25
        // places particles within 5 of (x, y) on each axis.
        float effectiveSpread = (float) Math.sqrt(spreadRadius);
        // The listed types spawn a single particle. Other types spawn 1 + (int)(spreadRadius *
        // intensity * 0.4), so spreadRadius 25 with intensity 1 gives 1 + 10 = 11.
        int spawnCount = ((type == 15) || (type == 14) || (type == 13))
                || ((type == 26) || (type == 22) || (type == 25)
                    || (type == 21) || (type == 24) || (type == 23) || (type == 27))
                || (type == 11) || (type == 12) || (type == 20)
                || (type == 16) || (type == 17)
                || (type == 18) || (type == 19) || (type == 0) ? 1 : 1 + (int) (spreadRadius * intensity * 0.4);

        // Each pass starts its search at the slot filled last. That slot is now taken, so the
        // search moves on to the next free one after it.
        for (int spawned = 0; (spawned < spawnCount); spawned++) {
            int slotIndex = -1;
            int i = index;
            
            // 빈 파티클 슬롯 찾기
            while ((i < 250)) {
            if (particles[i] == null) {
                slotIndex = i;
                break;
                }
                i++;
            }
            index = slotIndex;
            // With no free slot left, the call ends and the remaining particles of this burst are
            // dropped.
            if (index < 0) {
                return;
            }
            // The single-particle types sit exactly at (x, y); the others get a uniform offset in
            // [-effectiveSpread, effectiveSpread) on each axis.
            final float posX = ((type == 15) || (type == 14) || (type == 13))
                    || ((type == 26) || (type == 22) || (type == 25)
                        || (type == 21) || (type == 24) || (type == 23) || (type == 27))
                    || (type == 11) || (type == 12) || (type == 20)
                    || (type == 16) || (type == 17)
                    || (type == 18) || (type == 19) || (type == 0) ? x : x - effectiveSpread + SystemUtil.random.nextFloat() * (effectiveSpread * 2);
            final float posY = ((type == 15) || (type == 14) || (type == 13))
                    || ((type == 26) || (type == 22) || (type == 25)
                        || (type == 21) || (type == 24) || (type == 23) || (type == 27))
                    || (type == 11) || (type == 12) || (type == 20)
                    || (type == 16) || (type == 17)
                    || (type == 18) || (type == 19) || (type == 0) ? y : y - effectiveSpread + SystemUtil.random.nextFloat() * (effectiveSpread * 2);
            // The single-particle types start at angle 0; the others get a random angle over a
            // full turn.
            final float angle = ((type == 15) || (type == 14) || (type == 13))
                    || ((type == 26) || (type == 22) || (type == 25)
                        || (type == 21) || (type == 24) || (type == 23) || (type == 27))
                    || (type == 11) || (type == 12) || (type == 20)
                    || (type == 16) || (type == 17)
                    || (type == 18) || (type == 19) || (type == 0) ? 0 : SystemUtil.random.nextFloat() * 6.2831853071795865f; // 2PI
            // Types 1 to 6 get a velocity in [-1, 1) on both axes; types 7 to 9 get [-2.5, 2.5) on
            // x and [-2, 2) on y; all others start still.
            final float velocityX = ((type == 1) || (type == 5)
                        || (type == 3) || (type == 6)
                        || (type == 4) || (type == 2)) ? -1 + SystemUtil.random.nextFloat() * 2
                    : ((type == 9) || (type == 8) || (type == 7)) ? -2.5f + SystemUtil.random.nextFloat() * 5f : 0;
            final float velocityY = ((type == 1) || (type == 5)
                        || (type == 3) || (type == 6)
                        || (type == 4) || (type == 2)) ? -1 + SystemUtil.random.nextFloat() * 2
                    : ((type == 9) || (type == 8) || (type == 7)) ? -2 + SystemUtil.random.nextFloat() * 4 : 0;
            // Types 1 to 9 get a random spin in [-π/2, π/2).
            final float spin = (((type == 1) || (type == 5)
                        || (type == 3) || (type == 6)
                        || (type == 4) || (type == 2))
                    || ((type == 9) || (type == 8) || (type == 7))) ? -1.5707963267948966f + SystemUtil.random.nextFloat() * 3.141592653589793f : 0;
            // Types 1 to 6 live between 1250 and 1250 + 250 * intensity, so intensity 2 gives up
            // to 1750. Types 16 to 19 and any unlisted type get -1, and removeExpired is what
            // clears 16 to 19.
            final int lifetime = (type == 1) || (type == 5)
                        || (type == 3) || (type == 6)
                        || (type == 4) || (type == 2) ? (int) (1250 + SystemUtil.random.nextFloat() * 250 * intensity)
                    : (type == 9) || (type == 8) || (type == 7) ? 1500 :
                    (type == 15) || (type == 14) || (type == 13) ? 500
                    : (type == 11) ? 500
                    : (type == 12) ? 400
                    : (type == 26) || (type == 22) || (type == 25) || (type == 21) || (type == 24) || (type == 23) || (type == 27) ? 1000
                    : (type == 20) ? 350
                    : (type == 16) || (type == 17) || (type == 18) || (type == 19) ? -1
                    : -1;
            // Types 21 to 27 get a negative vertical acceleration of -5, while 1 to 9 get a
            // positive one of 1 to 8.
            final float accelY = ((type == 1) || (type == 5)
                        || (type == 3) || (type == 6)
                        || (type == 4) || (type == 2)) ? 1
                    : ((type == 26) || (type == 22) || (type == 25) || (type == 21) || (type == 24) || (type == 23) || (type == 27)) ? -5f
                    : (type == 8) ? 8f
                    : (type == 7) ? 6f
                    : (type == 9) ? 5f
                    : 0;
            final boolean front = (((type == 16) || (type == 17))
                        || ((type == 18) || (type == 19))) || ((type == 1) || (type == 5)
                        || (type == 3) || (type == 6)
                        || (type == 4) || (type == 2));
            // Types 16-19 record the current resetCount, and all others get -1.
            final int spawnTick = (((type == 16) || (type == 17))
                        || ((type == 18) || (type == 19))) ? this.resetCount : -1;

            int[] indices;
            
            // 분기 처리로 프레임을 다르게 함.
            if ((type == 1) || (type == 5)
                || (type == 3) || (type == 6)
                || (type == 4) || (type == 2))
                {
                    // Types 1 to 6 pick one of three frames from a base frame. Type 1 uses 192 to
                    // 194, and types 4 and 6 share 183 to 185.
                    int baseFrame = 192;
                    if (type == 2) baseFrame = 195;
                    if (type == 5) baseFrame = 189;
                    if (type == 3) baseFrame = 186;
                    if (type == 4) baseFrame = 183;
                    if (type == 6) baseFrame = 183;

                    int healFrame = (int) (baseFrame + SystemUtil.random.nextFloat() * 3.0F);

                    // The two independent 10% draws replace the frame with 166 in about 0.1 + 0.9
                    // * 0.1 = 19% of the particles.
                    if (SystemUtil.random.nextFloat() > 0.9) {
                        healFrame = 166;
                    } else if (SystemUtil.random.nextFloat() > 0.9) {
                        healFrame = 166;
                    }

                    indices = new int[]{healFrame};
                }  
                else if ((type == 26) || (type == 22) || (type == 25) || (type == 21) || (type == 24) || (type == 23) || (type == 27)) {
                    int codeframe = 198;
                    // Type 27 uses frame 199 and keeps the white colour, while 21 to 26 share
                    // frame 198 and are tinted from the palette.
                    if (type == 27) codeframe = 199;
                    indices = new int[]{codeframe};
                }
                else if ((type == 15) || (type == 14) || (type == 13)) {
                    // Types 11 and 13 to 15 get the two-frame sequence 164, 165, and type 20 gets
                    // 170, 171 below.
                    indices = new int[]{164, 165};
                } 
                else if (type == 11) {
                    indices = new int[]{164, 165};
                }
                else if (type == 12) {
                    indices = new int[]{166};
                }
                else if (type == 20) {
                    indices = new int[]{170, 171};
                }
                else if ((type == 9) || (type == 8) || (type == 7)) {
                    int baseFrame = 166;
                    
                    if (type == 7) baseFrame = (int) (172.0F + SystemUtil.random.nextFloat() * 3.0F); // 172~174
                    if (type == 8) baseFrame = (int) (175.0F + SystemUtil.random.nextFloat() * 3.0F); // 175~177
                    if (type == 9) baseFrame = (int) (178.0F + SystemUtil.random.nextFloat() * 5.0F); // 178~182
                    
                    indices = new int[]{baseFrame};
                } 
                else if (type == 16) {
                // Each of types 16 to 18 steps through frames 167, 168 and 169 on its own counter,
                // one frame per placed particle. Skipped spawns do not advance it, and reset sets
                // it back to 167.
                int frame = 167 + this.cycle16;
                this.cycle16 = (this.cycle16 + 1) % 3;

                indices = new int[]{frame};
                }
                else if (type == 17) {
                    int frame = 167 + this.cycle17;
                    this.cycle17 = (this.cycle17 + 1) % 3;

                    indices = new int[]{frame};
                }
                else if (type == 18) {
                    int frame = 167 + this.cycle18;
                    this.cycle18 = (this.cycle18 + 1) % 3;

                    indices = new int[]{frame};
                } 
                else {
                    // Type 19 and every unlisted type, such as 10, use frame 166.
                    indices = new int[]{166};
            }

            // Types 21 to 26 take palette[type - 21] with full alpha, so type 22 gives 0xFF00BBFF;
            // all other types are opaque white.
            this.particles[index] = new Particle(
                indices,
                ((type == 26) || (type == 22) || (type == 25) || (type == 21) || (type == 24) || (type == 23)) && (type != 27)
                        ? (0xFF000000 | palette[(type - 21)])
                        : 0xFFFFFFFF,
                lifetime,
                posX, posY,
                angle,
                velocityX, velocityY,
                spin, accelY, front, spawnTick);

                // Raises the scan bound so the draw and prune loops reach the new slot.
                highestIndex = IntMath.max(highestIndex, index);
        }
    }

    // 텍스트 파티클을 생성한다
    public final void spawnText(String text, float x, float y) {
        // Text particles are created only while vibrateOn is set.
        if (!GameConfig.vibrateOn) {
            return;
        }
        
        int index = -1;
        int i = 0;
        int slotIndex = -1;
        
        // Takes the lowest free slot. If all 250 slots are full, the text is dropped.
        while (i < 250) {
            if (particles[i] == null) {
                slotIndex = i;
                break;
            }
            i++;
        }
        index = slotIndex;
        if (index < 0) {
            return;
        }

        this.particles[index] = new Particle(text, x, y);
        // Raises the scan bound so the draw and prune loops reach the new text particle.
        highestIndex = IntMath.max(highestIndex, index);
    }

    // The particle type of a bird's end bonus
    public static int birdParticleType(int typeId) {
        // Only the bird types 55 to 59 give a type (21 to 24 and 26). Any other typeId gives 0,
        // which spawn ignores.
        if (typeId == 55) {
            return 21;
        }
        if (typeId == 57) {
            return 23;
        }
        if (typeId == 59) {
            // Type 25 is skipped, so bird 59 maps to 26 and takes palette index 5, 0x555555.
            return 26;
        }
        if (typeId == 56) {
            return 22;
        }
        if (typeId == 58) {
            return 24;
        }
        // Type 27 is never returned, so it can only come from other callers of spawn.
        return 0;
    }

}
