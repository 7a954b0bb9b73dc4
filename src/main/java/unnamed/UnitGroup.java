package unnamed;

/**
 * This class owns the units array. Slots become null on removal and are never compacted. unitCount
 * is the high-water mark that every per-frame loop scans up to.
 */
public final class UnitGroup {

    public Battle game;
    public Unit[] units;
    public int unitCount;
    public int launchedIndex;
    private int leftIndex;
    private int rightIndex;
    public int abilityState;
    private Effect[] effects;
    private static int idxAttackB = 1;
    private static int idxDefenseA = 2;
    private static int idxDefenseB = 3;
    private static int idxImpact = 4;
    private static int idxMomentumX = 5;
    private static int idxMomentumY = 6;
    private static int idxDamageByA = 7;
    private static int idxDamageByB = 8;
    private static int idxHpBeforeA = 9;
    private static int idxHpBeforeB = 10;
    private static int idxHpAfterA = 11;
    private static int idxHpAfterB = 12;
    private static int idxKeepA = 13;
    private static int idxKeepB = 14;
    /**
     * This is shared scratch space for the static resolveContact, and every call overwrites it.
     * Slot 0 holds A's attack modifier, and the named indices cover slots 1 to 14, so the array
     * needs at least 15 entries.
     */
    private static float[] scratch = new float[15];

    /**
     * Slot 0 always holds a type 0 unit at the origin, and slot 1 a type 1 unit placed from the
     * first bird. After that come the accepted units and then the level.birdCount birds.
     * All of them together must fit in LevelData.totalCapacity.
     */
    public UnitGroup(Battle game, LevelData level) {
        this.game = game;
        this.units = new Unit[LevelData.totalCapacity];
        this.effects = new Effect[10];
        this.unitCount = 0;
        this.units[this.unitCount] = new Unit(this.game.world(), (short) 0, 0f, 0f, 0f);
        this.unitCount = this.unitCount + 1;
        float lift = 0f;
        // The first bird's type picks a shape radius that lifts slot 1 above firstY. For example, id
        // 56 uses shapes[33]. Any other id leaves the offset at 0.
        if (level.birdTypes[0] == 56) {
            lift = ShapeTable.shapes[33].radius;
        }
        else if (level.birdTypes[0] == 55) {
            lift = ShapeTable.shapes[31].radius;
        }
        else if (level.birdTypes[0] == 59) {
            lift = ShapeTable.shapes[35].radius;
        }
        else if (level.birdTypes[0] == 58) {
            lift = ShapeTable.shapes[34].radius;
        }
        else if (level.birdTypes[0] == 57) {
            lift = ShapeTable.shapes[32].radius;
        }
        float y = level.firstY + lift;
        this.units[this.unitCount] = new Unit(this.game.world(), (short) 1, level.firstX, y, 0f);
        this.unitCount = this.unitCount + 1;
        int i = 0;
        while (i < level.unitCount) {
            // Codes of -1, codes outside 0 to 94, and codes with no registry entry are skipped
            // without taking a slot.
            if (level.unitTypes[i] != -1) {
                short tid = level.unitTypes[i];
                UnitType desc = null;
                if (tid >= 0 && tid <= 94) {
                    desc = UnitRegistry.types[tid];
                }
                if (desc != null) {
                    float ex = level.unitXs[i];
                    float ey = level.unitYs[i];
                    float deg = level.unitAngles[i];
                    // This converts degrees to radians: 90 becomes about 1.5708.
                    float radians = deg * 0.0174533f;
                    this.units[this.unitCount] = new Unit(this.game.world(), tid, ex, ey, radians);
                    this.unitCount = this.unitCount + 1;
                }
            }
            i = i + 1;
        }
        int j = 0;
        while (j < level.birdCount) {
            short tid = level.birdTypes[j];
            this.units[this.unitCount] = new Unit(this.game.world(), tid, level.birdXs[j], level.birdYs[j], 0f);
            this.unitCount = this.unitCount + 1;
            j = j + 1;
        }
        this.launchedIndex = -1;
        this.leftIndex = -1;
        this.rightIndex = -1;
        this.abilityState = 0;
    }

    /**
     * This silently replaces any unit already in the slot, with no effects or sound. unitCount is
     * unchanged, so the slot must be below unitCount for the per-frame loops to reach it.
     */
    public final Unit spawnUnit(int slot, short typeCode, float posX, float posY) {
        if (this.units[slot] != null) {
            removeUnit(slot, false);
            this.units[slot] = null;
        }
        this.units[slot] = new Unit(this.game.world(), typeCode, posX, posY, 0f);
        return this.units[slot];
    }

    /**
     * Returns false if any unit is still moving at threshold 5, or if a non-waiting bird is
     * below full health.
     */
    public final boolean allIdle() {
        boolean idle = true;
        int idx;
        for (idx = 0; idx < this.unitCount; idx++) {
            if (this.units[idx] == null) {
                continue;
            }
            if (!this.units[idx].isSettled(5f)) {
                idle = false;
                break;
            }
            if (this.units[idx].isBird() && !this.units[idx].waiting && !this.units[idx].isFullHealth()) {
                idle = false;
                break;
            }
        }
        return idle;
    }

    public static void resolveContact(Contact contact) {
        if (!canContact(contact, true)) {
            return;
        }
        Unit unitA = (Unit) contact.fixtureA.body.userData;
        Unit unitB = (Unit) contact.fixtureB.body.userData;
        scratch[0] = 1f;
        scratch[idxDefenseA] = 1f;
        scratch[idxAttackB] = 1f;
        scratch[idxDefenseB] = 1f;
        scratch[0] = unitA.getAttackModifier(unitB.getMaterial());
        scratch[idxDefenseA] = unitA.getDefenseModifier(unitB.getMaterial());
        scratch[idxAttackB] = unitB.getAttackModifier(unitA.getMaterial());
        scratch[idxDefenseB] = unitB.getDefenseModifier(unitA.getMaterial());
        // The difference of the two momenta, mass times velocity, drives the hit strength. For
        // example, A with mass 2 and vx 3 against B with mass 1 and vx -4 gives idxMomentumX 10, and
        // with idxMomentumY 0 idxImpact is 10 / 10 = 1.
        scratch[idxMomentumX] = unitA.body.mass * unitA.body.velocity.x - unitB.body.mass * unitB.body.velocity.x;
        scratch[idxMomentumY] = unitA.body.mass * unitA.body.velocity.y - unitB.body.mass * unitB.body.velocity.y;
        scratch[idxImpact] = (float) Math.sqrt(scratch[idxMomentumX] * scratch[idxMomentumX] + scratch[idxMomentumY] * scratch[idxMomentumY]) / 10f;
        // idxDamageByA is the damage A deals to B, and idxDamageByB is the damage B deals to A. Each one
        // is that unit's attack modifier times the shared impact strength.
        scratch[idxDamageByA] = scratch[0] * scratch[idxImpact];
        scratch[idxDamageByB] = scratch[idxAttackB] * scratch[idxImpact];
        // These hp snapshots are taken before either applyDamage call, so the overkill fractions
        // below use the health each unit had before this contact.
        scratch[idxHpBeforeA] = Math.max(0f, unitA.hp);
        scratch[idxHpBeforeB] = Math.max(0f, unitB.hp);
        scratch[idxHpAfterA] = unitA.applyDamage(scratch[idxDamageByB], true, unitB.isBird());
        scratch[idxHpAfterB] = unitB.applyDamage(scratch[idxDamageByA], true, unitA.isBird());
        unitA.collided = true;
        unitB.collided = true;
        if (scratch[idxHpAfterA] <= 0f) {
            // This runs only when applyDamage on A returned 0 or less. B then keeps the overkill
            // fraction of its velocity, scaled by B's defense ratio and capped at 1. For example,
            // 10 damage against 4 hp gives 0.6 before scaling. The value goes into B.pendingVelocity,
            // which stepUnits applies as velocity on the next step.
            scratch[idxKeepB] = (scratch[idxDamageByB] - scratch[idxHpBeforeA]) / scratch[idxDamageByB];
            scratch[idxKeepB] *= scratch[idxDefenseB];
            if (scratch[idxKeepB] > 1.0f) {
                scratch[idxKeepB] = 1f;
            }
            if (unitB.pendingVelocity != null) {
                unitB.pendingVelocity.x = unitB.body.velocity.x * scratch[idxKeepB];
                unitB.pendingVelocity.y = unitB.body.velocity.y * scratch[idxKeepB];
            } else {
                unitB.pendingVelocity = new Vec2(unitB.body.velocity.x * scratch[idxKeepB], unitB.body.velocity.y * scratch[idxKeepB]);
            }
        }
        if (scratch[idxHpAfterB] <= 0f) {
            scratch[idxKeepA] = (scratch[idxDamageByA] - scratch[idxHpBeforeB]) / scratch[idxDamageByA];
            scratch[idxKeepA] *= scratch[idxDefenseA];
            if (scratch[idxKeepA] > 1.0f) {
                scratch[idxKeepA] = 1f;
            }
            if (unitA.pendingVelocity != null) {
                unitA.pendingVelocity.x = unitA.body.velocity.x * scratch[idxKeepA];
                unitA.pendingVelocity.y = unitA.body.velocity.y * scratch[idxKeepA];
                return;
            }
            unitA.pendingVelocity = new Vec2(unitA.body.velocity.x * scratch[idxKeepA], unitA.body.velocity.y * scratch[idxKeepA]);
        }
    }

    /**
     * Returns false unless both fixtures carry live units. With checkReach set, two units settled
     * at threshold 10, or two birds, also do not interact.
     */
    public static boolean canContact(Contact contact, boolean checkReach) {
        Unit unitA = (Unit) contact.fixtureA.body.userData;
        Unit unitB = (Unit) contact.fixtureB.body.userData;
        if (unitA != null && unitB != null) {
            if (!unitA.onBand && !unitB.onBand) {
                if (unitA.isBird() && unitB.isSlingshot()) {
                    return false;
                }
                if (unitB.isBird() && unitA.isSlingshot()) {
                    return false;
                }
                if (unitA.isBird() && unitB.waiting) {
                    return false;
                }
                if (unitB.isBird() && unitA.waiting) {
                    return false;
                }
                if (unitA.isBlueBird() && unitB.isBlueBird() && unitA.isFullHealth() && unitB.isFullHealth()) {
                    return false;
                }
                if (unitA.isWhiteBird() && unitB.isEgg() || unitB.isWhiteBird() && unitA.isEgg()) {
                    return false;
                }
                if (checkReach) {
                    if (unitA.isSettled(10f) && unitB.isSettled(10f)) {
                        return false;
                    }
                    if (unitA.isBird() && unitB.isBird()) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Units with hp of 0 or less are removed with effects before any pending velocity is applied.
     */
    public final void stepUnits() {
        for (int i = 0; i < this.unitCount; i++) {
            if (this.units[i] != null) {
                Unit entry = this.units[i];
                if (entry.hp <= 0f) {
                    removeUnit(i, true);
                } else {
                    // pendingVelocity is filled in by
                    // resolveContact. It is consumed once and then set back to null.
                    if (entry.pendingVelocity != null) {
                        Body body = entry.body;
                        Vec2 addVec = new Vec2(entry.pendingVelocity.x, entry.pendingVelocity.y);
                        // set velocity, waking the body if it moves
                        if (body.type != 0) {
                            // Bodies of type 0 ignore the velocity. A nonzero velocity wakes a
                            // sleeping body by setting flag bit 2 and resetting its idle time.
                            if (Vec2.dot(addVec, addVec) > 0f && (body.flags & 2) == 0) {
                                body.flags |= 2;
                                body.idleTime = 0f;
                            }
                            body.velocity.set(addVec);
                        }
                        entry.pendingVelocity = null;
                    }
                    if (entry.isFullHealth()) {
                        // A targetVelocityX of -99999 is the sentinel for no target. Otherwise vx moves
                        // toward targetVelocityX by at most 0.002475 per step without overshooting. For
                        // example, vx 0.01 with target 0 becomes 0.007525.
                        if (entry.targetVelocityX != -99999.0f) {
                            float baseX = entry.body.velocity.x;
                            if (entry.targetVelocityX < baseX) {
                                baseX = Math.max(entry.targetVelocityX, baseX - 0.002475f);
                            }
                            else if (entry.targetVelocityX > baseX) {
                                baseX = Math.min(entry.targetVelocityX, baseX + 0.002475f);
                            }
                            entry.body.velocity.x = baseX;
                        }
                        if (entry.targetVelocityY != -99999.0f) {
                            float diff;
                            // Only downward correction is applied: vy never rises toward a higher
                            // targetVelocityY. The step is five times larger when the target is negative,
                            // 0.002475 against 0.000495.
                            if (entry.targetVelocityY < 0f) {
                                diff = 0.002475f;
                            } else {
                                diff = 0.000495f;
                            }
                            float baseY = entry.body.velocity.y;
                            if (entry.targetVelocityY < baseY) {
                                baseY = Math.max(entry.targetVelocityY, baseY - diff);
                            }
                            entry.body.velocity.y = baseY;
                        }
                    }
                }
            }
        }
    }

    public final void updateUnits() {
        int pigCount = 0;
        for (int i = 0; i < this.unitCount; i++) {
            if (this.units[i] != null && this.units[i].isPig()) {
                pigCount++;
            }
        }
        float pigFactor = pigCount;
        int birdCount = 0;
        for (int i = 0; i < this.unitCount; i++) {
            if (this.units[i] != null && this.units[i].isBird()) {
                birdCount++;
            }
        }
        float birdFactor = birdCount;
        for (int i = 0; i < this.unitCount; i++) {
            if (this.units[i] == null) {
                continue;
            }
            Unit unitObj = this.units[i];
            // Any unit out of bounds, and any unit whose isSpent is true, is removed with full effects by
            // the else branch.
            if (!unitObj.isOutOfBounds() && !unitObj.isSpent()) {
                if (unitObj.fuseTime > 0) {
                    // Each call adds 33 to fuseElapsed. Once fuseElapsed reaches fuseTime the unit
                    // is removed, and a black bird first leaves a type 1 effect at its position.
                    unitObj.fuseElapsed = unitObj.fuseElapsed + 33;
                    if (unitObj.fuseElapsed >= unitObj.fuseTime) {
                        if (unitObj.isBlackBird()) {
                            Vec2 expl = unitObj.body.transform.position;
                            // If all 10 effect slots are occupied, the effect is dropped.
                            for (int slot = 0; slot < this.effects.length; slot++) {
                                if (this.effects[slot] == null) {
                                    this.effects[slot] = new Effect(1, expl.x, expl.y);
                                    break;
                                }
                            }
                        }
                        // unitObj is set to null so that the rest of this iteration skips the
                        // removed unit.
                        unitObj = null;
                        removeUnit(i, true);
                    }
                }
                if (unitObj != null) {
                    if (unitObj.isBird() && unitObj.isFullHealth() && i == this.launchedIndex) {
                        unitObj.isWhiteBird();
                    }
                    if (unitObj.blinkTime > 0) {
                        unitObj.blinkTime = unitObj.blinkTime - 33;
                    }
                    else if (unitObj.expressionTime <= 0 && i != this.launchedIndex) {
                        // The odds are split by how many units of the kind are present: 33 / (1000
                        // * (n + 1)) per call. For example, 2 birds give about 1.1% each.
                        if (unitObj.isBird() && SystemUtil.random.nextFloat() * 1000.0f * (birdFactor + 1.0f) < 33.0f) {
                            unitObj.blinkTime = 300;
                        }
                        else if (unitObj.isPig() && SystemUtil.random.nextFloat() * 1000.0f * (pigFactor + 1.0f) < 33.0f) {
                            unitObj.blinkTime = 300;
                        }
                    }
                    if (unitObj.expressionTime > 0 && i != this.launchedIndex) {
                        unitObj.expressionTime = unitObj.expressionTime - 33;
                    }
                    else if (unitObj.blinkTime <= 0 && !Battle.countingBonus) {
                        // The expression roll uses 1500 instead of 1000, so with no other birds
                        // the chance is 2.2% per call.
                        if (unitObj.isBird() && !unitObj.onBand && SystemUtil.random.nextFloat() * 1500.0f * (birdFactor + 1.0f) < 33.0f) {
                            unitObj.expressionTime = 750;
                            if (this.game.camera.progress <= 0.0f && !this.game.slingshot.dragging) {
                                unitObj.playSound((short) 3);
                            }
                        }
                        else if (unitObj.isPig() && SystemUtil.random.nextFloat() * 1500.0f * (pigFactor + 1.0f) < 33.0f) {
                            unitObj.expressionTime = 750;
                            if (this.game.camera.progress >= 10000.0f) {
                                unitObj.playSound((short) 3);
                            }
                        }
                    }
                    // Only waiting birds whose body has flag bit 2 clear qualify. The force is
                    // upward in y, between 10 and 15 times the body mass.
                    if (unitObj.isBird() && unitObj.waiting && !unitObj.onBand && (unitObj.body.flags & 2) != 2
                            && SystemUtil.random.nextFloat() * 3000.0f < 33.0f) {
                        float liftVal = -(10.0f + SystemUtil.random.nextFloat() * 5.0f) * unitObj.body.mass;
                        unitObj.body.applyForce(new Vec2(0.0f, liftVal), unitObj.body.transform.position);
                    }
                }
            } else {
                removeUnit(i, true);
            }
        }
        // The ability is processed after the unit pass and before the effects tick, so a unit removed
        // above already clears the selection here.
        updateAbility();
        for (int j = 0; j < this.effects.length; j++) {
            if (this.effects[j] != null) {
                Effect effect = this.effects[j];
                effect.timer = effect.timer - 33.0f;
                boolean exploded;
                if (effect.timer <= 0.0f) {
                    // This loop scans the full array length, not unitCount, and skips null slots.
                    // Waiting birds are exempt from both push and damage.
                    for (int k = 0; k < this.units.length; k++) {
                        Unit unitObj = this.units[k];
                        if (unitObj != null && (!unitObj.isBird() || !unitObj.waiting)) {
                            Vec2 locA = unitObj.body.transform.position;
                            float xDiff = locA.x - effect.x;
                            float yDiff = locA.y - effect.y;
                            float distVal = Battle.length(xDiff, yDiff);
                            if (distVal <= effect.pushRadius) {
                                // Distance is truncated to an int with a floor of 1. For example,
                                // 0.6 divides by 1 and 3.7 divides by 3. The push is applied at
                                // the effect's center.
                                float strength = effect.pushStrength / Math.max(1.0f, (int) distVal);
                                Vec2 newForce = new Vec2(strength * (xDiff / distVal), strength * (yDiff / distVal));
                                unitObj.body.applyForce(newForce, new Vec2(effect.x, effect.y));
                            }
                            if (distVal <= effect.damageRadius) {
                                unitObj.applyDamage(effect.damage / Math.max(1.0f, (int) distVal), false, false);
                            }
                        }
                    }
                    exploded = true;
                } else {
                    exploded = false;
                }
                if (exploded) {
                    this.game.particles.spawn(20, this.effects[j].x, this.effects[j].y, 1.0f, 1.0f);
                    Sounds.playSlot(32, true);
                    this.effects[j] = null;
                }
            }
        }
    }

    public final void updateAbility() {
        // A selection that points at a null or dead unit is dropped before any ability runs. This
        // resets abilityState and clears all particles.
        if (this.launchedIndex >= 0 &&
                (this.units[this.launchedIndex] == null || !this.units[this.launchedIndex].isAlive())) {
            this.launchedIndex = -1;
            this.abilityState = 0;
            this.game.particles.reset();
        }
        // abilityState 1 means an ability is asked for. It runs once and the state always moves
        // to 2.
        if (this.launchedIndex >= 0 && this.abilityState == 1) {
            boolean canActivate = false;
            if (!this.units[this.launchedIndex].activated || this.units[this.launchedIndex].isBlackBird()) {
                canActivate = true;
            }
            if (canActivate) {
                // A black bird whose fuseTime is unset or above 100 is rearmed with fuseTime
                // 100, and its progress is rescaled to that base.
                if (this.units[this.launchedIndex].isBlackBird() && (this.units[this.launchedIndex].fuseTime <= 0 || this.units[this.launchedIndex].fuseTime > 100)) {
                    if (this.units[this.launchedIndex].fuseTime > 0) {
                        this.units[this.launchedIndex].fuseElapsed = 100 * (this.units[this.launchedIndex].fuseElapsed / this.units[this.launchedIndex].fuseTime);
                    }
                    else {
                        this.units[this.launchedIndex].fuseElapsed = 0;
                    }
                    this.units[this.launchedIndex].fuseTime = 100;
                }
                else if (this.units[this.launchedIndex].isYellowBird()) {
                    this.units[this.launchedIndex].applyPush(46.25f);
                }
                else if (this.units[this.launchedIndex].isBlueBird()) {
                    this.units[this.launchedIndex].applyPush(0.0f);
                    float vx = this.units[this.launchedIndex].body.velocity.x;
                    float vy = this.units[this.launchedIndex].body.velocity.y;
                    float speed = Battle.length(vx, vy);
                    float px = this.units[this.launchedIndex].body.transform.position.x;
                    float py = this.units[this.launchedIndex].body.transform.position.y;

                    // The ±(-dirY, -negDirX) offset is the unit perpendicular to the velocity. For
                    // example, with velocity (3, 4) the left unit spawns at (px - 0.8, py + 0.6)
                    // with velocity (-2.6, 8.2), and the right unit spawns at (px + 0.8, py - 0.6)
                    // with velocity (8.6, -0.2).
                    float negDirX = -vx / speed;
                    float dirY = vy / speed;

                    // New units are appended at unitCount without a capacity check. The array
                    // length is LevelData.totalCapacity, and going past it throws
                    // ArrayIndexOutOfBoundsException.
                    this.units[this.unitCount] = new Unit(this.game.world(), (short) 56, px - dirY, py - negDirX, 0.0f);
                    this.unitCount = this.unitCount + 1;
                    Body leftBody = this.units[this.unitCount - 1].body;
                    Vec2 leftVelocity = new Vec2(vx - 7.0f * dirY, vy - 7.0f * negDirX);
                    if (leftBody.type != 0) {
                        if (Vec2.dot(leftVelocity, leftVelocity) > 0.0f && (leftBody.flags & 2) == 0) {
                            leftBody.flags |= 2;
                            leftBody.idleTime = 0.0f;
                        }
                        leftBody.velocity.set(leftVelocity);
                    }
                    this.units[this.unitCount - 1].waiting = false;
                    // Both spawned units get waiting set to false and flag 0x10 cleared, and they
                    // take their friction and restitution from their own material.
                    this.units[this.unitCount - 1].body.flags &= ~0x10;
                    this.units[this.unitCount - 1].body.resetMassData();
                    this.units[this.unitCount - 1].body.angularDamping = 2.0f;
                    this.units[this.unitCount - 1].body.fixtureList.friction = this.units[this.unitCount - 1].getMaterial().friction;
                    this.units[this.unitCount - 1].body.fixtureList.restitution = this.units[this.unitCount - 1].getMaterial().restitution;
                    // leftIndex and rightIndex remember the two spawned units, and each frame a
                    // marker particle is drawn on each of them.
                    this.leftIndex = this.unitCount - 1;
                    this.units[this.unitCount] = new Unit(this.game.world(), (short) 56, px + dirY, py + negDirX, 0.0f);
                    this.unitCount = this.unitCount + 1;
                    Body rightBody = this.units[this.unitCount - 1].body;
                    Vec2 rightVelocity = new Vec2(vx + 7.0f * dirY, vy + 7.0f * negDirX);
                    if (rightBody.type != 0) {
                        if (Vec2.dot(rightVelocity, rightVelocity) > 0.0f && (rightBody.flags & 2) == 0) {
                            rightBody.flags |= 2;
                            rightBody.idleTime = 0.0f;
                        }
                        rightBody.velocity.set(rightVelocity);
                    }
                    this.units[this.unitCount - 1].waiting = false;
                    this.units[this.unitCount - 1].body.flags &= ~0x10;
                    this.units[this.unitCount - 1].body.resetMassData();
                    this.units[this.unitCount - 1].body.angularDamping = 2.0f;
                    this.units[this.unitCount - 1].body.fixtureList.friction = this.units[this.unitCount - 1].getMaterial().friction;
                    this.units[this.unitCount - 1].body.fixtureList.restitution = this.units[this.unitCount - 1].getMaterial().restitution;
                    this.rightIndex = this.unitCount - 1;
                }
                else if (this.units[this.launchedIndex].isWhiteBird()) {
                    float px = this.units[this.launchedIndex].body.transform.position.x;
                    float py = this.units[this.launchedIndex].body.transform.position.y;
                    this.units[this.unitCount] = new Unit(this.game.world(), (short) 60, px, py + 1.0f, 0.0f);
                    this.unitCount = this.unitCount + 1;
                    Body body = this.units[this.unitCount - 1].body;
                    Vec2 vel = new Vec2(0.0f, 100.0f);
                    if (body.type != 0) {
                        if (Vec2.dot(vel, vel) > 0.0f && (body.flags & 2) == 0) {
                            body.flags |= 2;
                            body.idleTime = 0.0f;
                        }
                        body.velocity.set(vel);
                    }
                    // Apply extra force to the selected unit (white bird)
                    this.units[this.launchedIndex].body.applyForce(new Vec2(700.0f, -1400.0f), new Vec2(this.units[this.launchedIndex].body.transform.position.x - 0.5f, this.units[this.launchedIndex].body.transform.position.y));
                    this.units[this.launchedIndex].activated = true;
                    // The selection moves to the spawned type 60 unit, so the sound, particle and
                    // activated checks below act on that new unit.
                    this.launchedIndex = this.unitCount - 1;
                }
            }
            // The sound and particle play only for a unit that is not yet activated. Type 55 gets a
            // sound but no particle.
            if (!this.units[this.launchedIndex].activated) {
                // Sound selection
                if (this.units[this.launchedIndex].isYellowBird()) {
                    Sounds.playSlot(23, true);
                }
                else if (this.units[this.launchedIndex].isWhiteBird()) {
                    Sounds.playSlot(25, true);
                }
                else if (this.units[this.launchedIndex].isBlueBird()) {
                    Sounds.playSlot(21, true);
                }
                else if (this.units[this.launchedIndex].type.typeId == 55) {
                    Sounds.playSlot(19, true);
                }
                if (this.units[this.launchedIndex].type.typeId != 55) {
                    Vec2 pos = this.units[this.launchedIndex].body.transform.position;
                    this.game.particles.spawn(19, pos.x, pos.y, 1.0f, 1.0f);
                }
            }
            if (this.units[this.launchedIndex].isBird()) {
                this.units[this.launchedIndex].activated = true;
            }
            this.abilityState = 2;
        }
        else if (this.launchedIndex >= 0) {
            if ((!this.units[this.launchedIndex].isWhiteBird() || !this.units[this.launchedIndex].activated) && this.units[this.launchedIndex].isFullHealth()) {
                Vec2 pos = this.units[this.launchedIndex].body.transform.position;
                this.game.particles.spawn(16, pos.x, pos.y, 1.0f, 1.0f);
            }
        }
        if (this.leftIndex != -1) {
            // The marker is dropped as soon as its unit is gone or no longer at full health.
            if (this.units[this.leftIndex] == null || !this.units[this.leftIndex].isFullHealth()) {
                this.leftIndex = -1;
            }
            else {
                Vec2 pos = this.units[this.leftIndex].body.transform.position;
                this.game.particles.spawn(17, pos.x, pos.y, 1.0f, 1.0f);
            }
        }
        if (this.rightIndex != -1) {
            if (this.units[this.rightIndex] == null || !this.units[this.rightIndex].isFullHealth()) {
                this.rightIndex = -1;
            }
            else {
                Vec2 pos = this.units[this.rightIndex].body.transform.position;
                this.game.particles.spawn(18, pos.x, pos.y, 1.0f, 1.0f);
            }
        }
    }

    // Remove unit from world, optionally spawn effects and play death sound
    public final void removeUnit(int unitIndex, boolean playSound) {
        // The slot must hold a unit, since it is read even when playSound is false. Only an egg or
        // TNT unit leaves an effect, and only other non-bird units add score.
        if (playSound) {
            if (this.units[unitIndex].isEgg()) {
                Vec2 pos = this.units[unitIndex].body.transform.position;
                float x = pos.x;
                float y = pos.y;
                for (int slot = 0; slot < this.effects.length; slot++) {
                    if (this.effects[slot] == null) {
                        this.effects[slot] = new Effect(0, x, y);
                        break;
                    }
                }
            }
            else if (this.units[unitIndex].isTnt()) {
                Vec2 pos = this.units[unitIndex].body.transform.position;
                float x = pos.x;
                float y = pos.y;
                for (int slot = 0; slot < this.effects.length; slot++) {
                    if (this.effects[slot] == null) {
                        this.effects[slot] = new Effect(2, x, y);
                        break;
                    }
                }
            }
            else {
                if (!this.units[unitIndex].isBird()) {
                    this.game.screen.addScore(this.units[unitIndex].type.score);
                }
            }
            Vec2 pos = this.units[unitIndex].body.transform.position;
            this.game.particles.spawn(this.units[unitIndex].type.material.debrisParticle, pos.x, pos.y, this.units[unitIndex].getSizeFactor(), 2.5f);
            if (this.units[unitIndex].isPig()) {
                this.game.particles.spawn(27, pos.x, pos.y - 2.0f, 1.0f, 1.0f);
            }
            if (this.units[unitIndex].showsScore()) {
                this.game.particles.spawnText(this.units[unitIndex].type.score + "", pos.x, pos.y - 1.0f);
            }
            this.units[unitIndex].playSound((short) 1);
        }
        // The body is destroyed before the slot is nulled. unitCount is not lowered, so later
        // loops still pass over the empty slot.
        this.game.world().destroyBody(this.units[unitIndex].body);
        this.units[unitIndex] = null;
    }

    public final boolean hasPigs() {
        boolean found = false;
        for (int i = 0; i < this.unitCount; i++) {
            if (this.units[i] != null && this.units[i].isPig()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns true while any unit is moving at threshold 5. Once all are settled, it returns true
     * only while a bird remains.
     */
    public final boolean hasMovingOrBirds() {
        boolean allIdle = true;
        int i;
        for (i = 0; i < this.unitCount; i++) {
            if (this.units[i] != null && !this.units[i].isSettled(5.0f)) {
                allIdle = false;
                break;
            }
        }
        if (!allIdle) {
            return true;
        }
        boolean anyBird = false;
        for (i = 0; i < this.unitCount; i++) {
            if (this.units[i] != null && this.units[i].isBird()) {
                anyBird = true;
                break;
            }
        }
        return anyBird;
    }

    // Build bitmask of bird types on field (bits 0..4)
    public final int collectBirdMask() {
        int mask = 0;
        for (int i = 0; i < this.unitCount; i++) {
            if (this.units[i] != null && this.units[i].isBird()) {
                // Type ids 55 to 59 map to bits 0 to 4. For example, types 55 and 57 give mask 5,
                // and other ids are ignored.
                int bit = this.units[i].type.typeId - 55;
                if (bit >= 0 && bit <= 4) {
                    mask |= 1 << bit;
                }
            }
        }
        return mask;
    }

    // Give the first waiting bird its end bonus; return true if one was given
    public final boolean scoreBirdBonus() {
        boolean used = false;
        for (int i = 0; i < this.unitCount; i++) {
            if (this.units[i] != null && this.units[i].isBird() && this.units[i].waiting && !this.units[i].bonusCounted) {
                // Setting bonusCounted makes this a one-time use per unit, and only the first eligible
                // unit in slot order is used.
                this.units[i].bonusCounted = true;
                this.units[i].expressionTime = 750;
                this.units[i].playSound((short) 3);
                this.game.screen.addScore(10000);
                Vec2 pos = this.units[i].body.transform.position;
                this.game.particles.spawn(ParticleSystem.birdParticleType(this.units[i].type.typeId), pos.x, pos.y - 2.0f, 1.0f, 1.0f);
                used = true;
                break;
            }
        }
        return used;
    }

    public final void clearUnits() {
        for (int i = 0; i < this.unitCount; i++) {
            if (this.units[i] != null) {
                this.removeUnit(i, false);
            }
        }
        // After this call the array is null, so any method that reads units will throw
        // NullPointerException.
        this.units = null;
    }
}
