/*
 * Sets up and runs one level screen built on a Battle world. attach() tears down any earlier
 * world, fills the static material, shape and unit-type tables, and then creates the world;
 * reset() loads a level into it. After that, tick() steps the world, draw() renders it and
 * onEvent() passes input on. onEvent() only records pointer y values and forwards calls, while
 * tick() turns those values into camera zoom steps and, once every 31 ticks, decides whether the
 * level is won or lost. A finished level is reported by setting ScoreScreen.levelCleared and
 * appending one entry to each of the host's two request lists.
 */
package unnamed;

public final class SlingshotScreen {
    /**
     * Created by attach(), which releases any previous world first. reset(), tick(), draw() and
     * addScore() use it with no null check, and so does onEvent() unless pigsCleared is set, so
     * attach() must run before any of them.
     */
    public Battle world;
    /**
     * Set by attach() and read only in tick(), which appends the end-of-level request to its
     * slots.requests and slots.requestArgs lists.
     */
    private Game host;
    /**
     * Static, so every instance shares it. A value of 0 means draw() has not run yet, and that
     * first call only stores the time without touching smoothedFrameTime.
     */
    private static long lastFrameTime;
    /**
     * Static moving average of the gap between draw() calls, in SystemUtil.ticks() units. Each
     * frame keeps 80% of the old value and adds 20% of the new gap.
     */
    private static float smoothedFrameTime;
    /**
     * Copy of world.shownScore, refreshed at the end of every tick() after the world has been
     * stepped.
     */
    public int displayedScore;
    /**
     * Set by reset() and cleared by the first tick() after it, which plays sound 29 exactly once.
     */
    private boolean pendingStart;
    /**
     * A value of 0 means the end-of-level delay is not armed. tick() arms it by setting 1 on a
     * window tick, and from then on it grows by 33 every tick until reset() sets it back to 0. The
     * win path waits for 3000 and the loss path for 2000.
     */
    private int delayTimer = 0;
    /**
     * Grows by 33 on each tick(). It first goes above 1000 on the 31st tick, since 31 * 33 = 1023,
     * and on that tick the end-of-level checks run and it returns to 0.
     */
    private int tickTimer;
    /**
     * Set only by tick(), when the state before the step had no pigs and every unit idle, and
     * cleared only by reset(). While it is true, onEvent() drops all input and tick() runs no pull
     * steps.
     */
    private boolean pigsCleared;
    /**
     * Star thresholds: this field and threeStarScore are copied from the LevelData by reset() and
     * replaced on each later reset().
     */
    public int twoStarScore;
    public int threeStarScore;
    /**
     * Filled by reset() from world.units.collectBirdMask(), which is read after world.load(), so
     * it describes the units of the level just loaded.
     */
    public int birdMask;
    /**
     * Latest pointer y while the overlay is shown. pullDelta in tick() is anchorY minus this
     * value.
     */
    private int pointerY = 0;
    /**
     * Anchor y that a pull is measured from. It is set on press and moved to pointerY after
     * each pull step.
     */
    private int anchorY = 0;
    /**
     * True once a pull has passed the 12-unit threshold; after that, further steps need a delta of
     * only more than 3. It is cleared on a non-drag press, on release and when the pigs are
     * cleared.
     */
    private boolean pullStarted = false;

    /**
     * Releases the sounds, clears the static Unit.group and releases the world, in the same order
     * attach() uses before rebuilding. It does nothing if attach() has never run.
     */
    public final void dispose() {
        if (this.world != null) {
            Sounds.release();
            Unit.group = null;
            this.world.release();
        }
    }

    /**
     * Stores the host, starts the sounds and rebuilds the static MaterialTable and ShapeTable from
     * scratch on every call. The shape steps run in a set order: kinds, vertices and circle radii
     * come first, then polygon radii are measured, then every shape except 23 and 24 is
     * recentered. The unit-type registry is built only on the first call, and the new Battle is
     * created last, once every table is filled.
     */
    public final void attach(Game host) {
        if (this.world != null) {
            Sounds.release();
            Unit.group = null;
            this.world.release();
        }

        this.host = host;
        // Runs after the release above, so on a repeated attach() the sounds are released and then
        // initialised again, in that order.
        Sounds.init();

        // All 27 entries are allocated first, so indices left unconfigured below, such as 26, hold
        // Material defaults rather than null.
        MaterialTable.materials = new Material[27];
        for (int i = 0; i < MaterialTable.materials.length; i++) {
            MaterialTable.materials[i] = new Material();
        }

        // Every entry configured below sets type equal to its own index, so materials[n].type is n
        // for each index set here. Materials 6, 9 and 23 to 25 use bodyType 0, and every other
        // entry set here uses 2.
        MaterialTable.materials[0].type = 0;
        MaterialTable.materials[0].debrisParticle = 7;
        MaterialTable.materials[0].bodyType = 2;
        MaterialTable.materials[0].damageThreshold = 2.5F;
        MaterialTable.materials[0].density = 1.5F;
        MaterialTable.materials[0].friction = 4.0F;
        MaterialTable.materials[0].restitution = 0.2F;
        MaterialTable.materials[0].strength = 15.0F;
        MaterialTable.materials[2].type = 2;
        MaterialTable.materials[2].debrisParticle = 9;
        MaterialTable.materials[2].bodyType = 2;
        MaterialTable.materials[2].damageThreshold = 2.0F;
        MaterialTable.materials[2].density = 0.75F;
        MaterialTable.materials[2].friction = 0.7F;
        MaterialTable.materials[2].restitution = 0.2F;
        MaterialTable.materials[2].strength = 8.0F;
        MaterialTable.materials[1].type = 1;
        MaterialTable.materials[1].debrisParticle = 8;
        MaterialTable.materials[1].bodyType = 2;
        MaterialTable.materials[1].damageThreshold = 15.0F;
        MaterialTable.materials[1].density = 4.0F;
        MaterialTable.materials[1].friction = 4.0F;
        MaterialTable.materials[1].restitution = 0.1F;
        MaterialTable.materials[1].strength = 25.0F;
        MaterialTable.materials[3].type = 3;
        MaterialTable.materials[3].debrisParticle = 12;
        MaterialTable.materials[3].bodyType = 2;
        MaterialTable.materials[3].damageThreshold = 1.0F;
        MaterialTable.materials[3].density = 0.75F;
        MaterialTable.materials[3].friction = 0.7F;
        MaterialTable.materials[3].restitution = 0.4F;
        MaterialTable.materials[3].strength = 5.0F;
        MaterialTable.materials[4].type = 4;
        MaterialTable.materials[4].debrisParticle = 0;
        MaterialTable.materials[4].bodyType = 2;
        MaterialTable.materials[4].damageThreshold = 0.1F;
        MaterialTable.materials[4].density = 3.0F;
        MaterialTable.materials[4].friction = 0.3F;
        MaterialTable.materials[4].restitution = 0.23F;
        MaterialTable.materials[4].strength = 1.0F;
        // Materials 3, 10 and 11 share density 0.75, friction 0.7 and restitution 0.4. Materials 3
        // and 11 differ only in damageThreshold, 1 against 5.
        MaterialTable.materials[10].type = 10;
        MaterialTable.materials[10].debrisParticle = 0;
        MaterialTable.materials[10].bodyType = 2;
        MaterialTable.materials[10].damageThreshold = 1.0F;
        MaterialTable.materials[10].density = 0.75F;
        MaterialTable.materials[10].friction = 0.7F;
        MaterialTable.materials[10].restitution = 0.4F;
        MaterialTable.materials[10].strength = 1.0F;
        MaterialTable.materials[9].type = 9;
        MaterialTable.materials[9].debrisParticle = 12;
        MaterialTable.materials[9].bodyType = 0;
        MaterialTable.materials[9].damageThreshold = 1.0F;
        MaterialTable.materials[9].density = 0.2F;
        MaterialTable.materials[9].friction = 0.8F;
        MaterialTable.materials[9].restitution = 0.0F;
        MaterialTable.materials[9].strength = 0.1F;
        MaterialTable.materials[5].type = 5;
        MaterialTable.materials[5].debrisParticle = 12;
        MaterialTable.materials[5].bodyType = 2;
        // Materials 5, 6, 7 and 23 to 25 set damageThreshold to -1, and 5 and 6 also set strength
        // to -1. Materials 5 and 6 are the only entries whose restitution is above 1.
        MaterialTable.materials[5].damageThreshold = -1.0F;
        MaterialTable.materials[5].density = 0.75F;
        MaterialTable.materials[5].friction = 0.7F;
        MaterialTable.materials[5].restitution = 1.1F;
        MaterialTable.materials[5].strength = -1.0F;
        MaterialTable.materials[6].type = 6;
        MaterialTable.materials[6].debrisParticle = 12;
        MaterialTable.materials[6].bodyType = 0;
        MaterialTable.materials[6].damageThreshold = -1.0F;
        MaterialTable.materials[6].density = 1.0F;
        MaterialTable.materials[6].friction = 0.8F;
        MaterialTable.materials[6].restitution = 1.1F;
        MaterialTable.materials[6].strength = -1.0F;
        MaterialTable.materials[7].type = 7;
        MaterialTable.materials[7].debrisParticle = 12;
        MaterialTable.materials[7].bodyType = 2;
        MaterialTable.materials[7].damageThreshold = -1.0F;
        MaterialTable.materials[7].density = 4.0F;
        MaterialTable.materials[7].friction = 4.0F;
        MaterialTable.materials[7].restitution = 0.1F;
        MaterialTable.materials[7].strength = 1000.0F;
        MaterialTable.materials[8].type = 8;
        MaterialTable.materials[8].debrisParticle = 11;
        MaterialTable.materials[8].bodyType = 2;
        MaterialTable.materials[8].damageThreshold = 40.0F;
        MaterialTable.materials[8].density = 10.0F;
        MaterialTable.materials[8].friction = 0.7F;
        MaterialTable.materials[8].restitution = 0.4F;
        MaterialTable.materials[8].strength = 120.0F;
        MaterialTable.materials[11].type = 11;
        MaterialTable.materials[11].debrisParticle = 12;
        MaterialTable.materials[11].bodyType = 2;
        MaterialTable.materials[11].damageThreshold = 5.0F;
        MaterialTable.materials[11].density = 0.75F;
        MaterialTable.materials[11].friction = 0.7F;
        MaterialTable.materials[11].restitution = 0.4F;
        MaterialTable.materials[11].strength = 5.0F;
        MaterialTable.materials[12].type = 12;
        MaterialTable.materials[12].debrisParticle = 1;
        MaterialTable.materials[12].bodyType = 2;
        MaterialTable.materials[12].damageThreshold = 1.0F;
        MaterialTable.materials[12].density = 6.0F;
        MaterialTable.materials[12].friction = 0.3F;
        MaterialTable.materials[12].restitution = 0.43F;
        MaterialTable.materials[12].strength = 2.0F;
        // Modifier arrays are laid out as pairs. The first value of each pair is a whole number
        // equal to a material type set in this table, such as 0 to 2 or 17 to 22, and the second
        // is a factor such as 1.3. Only materials 12 to 16 get these arrays: 12 has defense pairs
        // only, and 13 to 16 have both kinds.
        MaterialTable.materials[12].defenseModifiers = new float[]{17.0F, 1.3F, 18.0F, 1.3F, 19.0F, 1.3F, 20.0F, 1.3F, 22.0F, 1.3F,
                21.0F, 1.3F};
        MaterialTable.materials[13].type = 13;
        MaterialTable.materials[13].debrisParticle = 2;
        MaterialTable.materials[13].bodyType = 2;
        MaterialTable.materials[13].damageThreshold = 1.0F;
        MaterialTable.materials[13].density = 6.0F;
        MaterialTable.materials[13].friction = 0.3F;
        MaterialTable.materials[13].restitution = 0.23F;
        MaterialTable.materials[13].strength = 2.0F;
        MaterialTable.materials[13].attackModifiers = new float[]{2.0F, 1.2F, 0.0F, 2.4F};
        MaterialTable.materials[13].defenseModifiers = new float[]{0.0F, 1.4F, 17.0F, 1.3F, 18.0F, 1.3F, 19.0F, 1.3F, 20.0F, 1.3F,
                22.0F, 1.3F, 21.0F, 1.3F};
        MaterialTable.materials[14].type = 14;
        MaterialTable.materials[14].debrisParticle = 3;
        MaterialTable.materials[14].bodyType = 2;
        MaterialTable.materials[14].damageThreshold = 1.0F;
        MaterialTable.materials[14].density = 4.5F;
        MaterialTable.materials[14].friction = 0.3F;
        MaterialTable.materials[14].restitution = 0.25F;
        MaterialTable.materials[14].strength = 2.0F;
        MaterialTable.materials[14].attackModifiers = new float[]{2.0F, 4.0F};
        MaterialTable.materials[14].defenseModifiers = new float[]{2.0F, 1.6F, 17.0F, 1.3F, 18.0F, 1.3F, 19.0F, 1.3F, 20.0F, 1.3F,
                22.0F, 1.3F, 21.0F, 1.3F};
        MaterialTable.materials[15].type = 15;
        MaterialTable.materials[15].debrisParticle = 4;
        MaterialTable.materials[15].bodyType = 2;
        MaterialTable.materials[15].damageThreshold = 1.0F;
        MaterialTable.materials[15].density = 4.5F;
        MaterialTable.materials[15].friction = 0.3F;
        MaterialTable.materials[15].restitution = 0.23F;
        MaterialTable.materials[15].strength = 2.0F;
        MaterialTable.materials[15].attackModifiers = new float[]{2.0F, 0.8F, 0.0F, 0.8F, 1.0F, 1.0F};
        MaterialTable.materials[15].defenseModifiers = new float[]{17.0F, 1.3F, 18.0F, 1.3F, 19.0F, 1.3F, 20.0F, 1.3F, 22.0F, 1.3F,
                21.0F, 1.3F, 2.0F, 1.2F, 0.0F, 1.2F, 1.0F, 1.2F};
        MaterialTable.materials[16].type = 16;
        MaterialTable.materials[16].debrisParticle = 5;
        MaterialTable.materials[16].bodyType = 2;
        MaterialTable.materials[16].damageThreshold = 1.0F;
        MaterialTable.materials[16].density = 6.0F;
        MaterialTable.materials[16].friction = 0.3F;
        MaterialTable.materials[16].restitution = 0.03F;
        MaterialTable.materials[16].strength = 2.0F;
        MaterialTable.materials[16].attackModifiers = new float[]{2.0F, 2.0F, 0.0F, 0.8F, 1.0F, 3.15F};
        MaterialTable.materials[16].defenseModifiers = new float[]{17.0F, 1.3F, 18.0F, 1.3F, 19.0F, 1.3F, 20.0F, 1.3F, 22.0F, 1.3F,
                21.0F, 1.3F, 1.0F, 1.1F};
        // Materials 17 to 22 are the type numbers named in the defense arrays above, and they back
        // unit types 49 to 54.
        MaterialTable.materials[17].type = 17;
        MaterialTable.materials[17].debrisParticle = 13;
        MaterialTable.materials[17].bodyType = 2;
        MaterialTable.materials[17].damageThreshold = 1.0F;
        MaterialTable.materials[17].density = 2.0F;
        MaterialTable.materials[17].friction = 0.7F;
        MaterialTable.materials[17].restitution = 0.05F;
        MaterialTable.materials[17].strength = 4.0F;
        MaterialTable.materials[18].type = 18;
        MaterialTable.materials[18].debrisParticle = 13;
        MaterialTable.materials[18].bodyType = 2;
        MaterialTable.materials[18].damageThreshold = 1.0F;
        MaterialTable.materials[18].density = 2.0F;
        MaterialTable.materials[18].friction = 0.3F;
        MaterialTable.materials[18].restitution = 0.05F;
        MaterialTable.materials[18].strength = 10.0F;
        MaterialTable.materials[19].type = 19;
        MaterialTable.materials[19].debrisParticle = 14;
        MaterialTable.materials[19].bodyType = 2;
        MaterialTable.materials[19].damageThreshold = 1.0F;
        MaterialTable.materials[19].density = 2.0F;
        MaterialTable.materials[19].friction = 0.3F;
        MaterialTable.materials[19].restitution = 0.05F;
        MaterialTable.materials[19].strength = 20.0F;
        MaterialTable.materials[20].type = 20;
        MaterialTable.materials[20].debrisParticle = 15;
        MaterialTable.materials[20].bodyType = 2;
        MaterialTable.materials[20].damageThreshold = 0.0F;
        MaterialTable.materials[20].density = 1.0F;
        MaterialTable.materials[20].friction = 0.3F;
        MaterialTable.materials[20].restitution = 0.05F;
        MaterialTable.materials[20].strength = 100.0F;
        // Entry 22 is set before entry 21, but each block writes only its own index, so the order
        // has no effect.
        MaterialTable.materials[22].type = 22;
        MaterialTable.materials[22].debrisParticle = 15;
        MaterialTable.materials[22].bodyType = 2;
        MaterialTable.materials[22].damageThreshold = 1.0F;
        MaterialTable.materials[22].density = 1.0F;
        MaterialTable.materials[22].friction = 0.3F;
        MaterialTable.materials[22].restitution = 0.05F;
        MaterialTable.materials[22].strength = 30.0F;
        MaterialTable.materials[21].type = 21;
        MaterialTable.materials[21].debrisParticle = 14;
        MaterialTable.materials[21].bodyType = 2;
        MaterialTable.materials[21].damageThreshold = 8.0F;
        MaterialTable.materials[21].density = 2.0F;
        MaterialTable.materials[21].friction = 0.3F;
        MaterialTable.materials[21].restitution = 0.05F;
        MaterialTable.materials[21].strength = 15.0F;
        // Entries 23 and 24 set no debrisParticle and keep the default value.
        MaterialTable.materials[23].type = 23;
        MaterialTable.materials[23].bodyType = 0;
        MaterialTable.materials[23].damageThreshold = -1.0F;
        MaterialTable.materials[23].density = 0.5F;
        MaterialTable.materials[23].friction = 0.8F;
        MaterialTable.materials[23].restitution = 0.0F;
        MaterialTable.materials[23].strength = 100.0F;
        MaterialTable.materials[24].type = 24;
        MaterialTable.materials[24].bodyType = 0;
        MaterialTable.materials[24].damageThreshold = -1.0F;
        MaterialTable.materials[24].density = 0.5F;
        MaterialTable.materials[24].friction = 0.8F;
        MaterialTable.materials[24].restitution = 0.0F;
        MaterialTable.materials[24].strength = 100.0F;
        MaterialTable.materials[25].type = 25;
        MaterialTable.materials[25].bodyType = 0;
        MaterialTable.materials[25].damageThreshold = -1.0F;
        MaterialTable.materials[25].density = 0.5F;
        MaterialTable.materials[25].friction = 0.7F;
        MaterialTable.materials[25].restitution = 0.05F;
        MaterialTable.materials[25].strength = 100.0F;
        MaterialTable.materials[25].type = 25;
        MaterialTable.materials[25].bodyType = 0;
        MaterialTable.materials[25].damageThreshold = -1.0F;
        MaterialTable.materials[25].density = 10000.0F;
        MaterialTable.materials[25].friction = 0.05F;
        MaterialTable.materials[25].restitution = 0.05F;
        MaterialTable.materials[25].strength = 10000.0F;

        // Every index from 0 to 61 is given a kind and vertices below. The radius and recentering
        // loops at the end read those vertices, so a new entry must get both before those loops
        // run.
        ShapeTable.shapes = new Shape[62];
        for (int i = 0; i < ShapeTable.shapes.length; i++) {
            ShapeTable.shapes[i] = new Shape();
        }

        // Shapes 23 and 24 take literal vertices and are skipped by the recentering loop, so their
        // coordinates stay off-center: 23 spans x -125 to 375, and 24 spans y 3.5 to 8.5. Their
        // radii still come from the polygon loop; for shape 23 that is sqrt(375² + 50²) * 1.1,
        // about 416.2.
        Shape boxShape = ShapeTable.shapes[23];
        Vec2[] boxVertices = new Vec2[4];
        boxVertices[3] = new Vec2(-125.0F, 0.0F);
        boxVertices[2] = new Vec2(-125.0F, 50.0F);
        boxVertices[1] = new Vec2(375.0F, 50.0F);
        boxVertices[0] = new Vec2(375.0F, 0.0F);
        boxShape.vertices = boxVertices;
        ShapeTable.shapes[23].kind = 0;
        boxShape = ShapeTable.shapes[24];
        boxVertices = new Vec2[4];
        boxVertices[3] = new Vec2(-0.5F, 3.5F);
        boxVertices[2] = new Vec2(-0.5F, 8.5F);
        boxVertices[1] = new Vec2(0.5F, 8.5F);
        boxVertices[0] = new Vec2(0.5F, 3.5F);
        boxShape.vertices = boxVertices;
        ShapeTable.shapes[24].kind = 0;

        // Kind 0 marks a polygon. The radius loop measures only these shapes, and the recentering
        // loop shifts their vertices. Circles such as 17 and 18 below get an explicit radius
        // instead.
        for (int i = 0; i <= 16; i++) {
            ShapeTable.shapes[i].kind = 0;
        }

        for (int i = 19; i <= 22; i++) {
            ShapeTable.shapes[i].kind = 0;
        }

        for (int i = 17; i <= 18; i++) {
            ShapeTable.shapes[i].kind = Shape.KIND_CIRCLE;
        }

        // Shapes 0 to 8 pass 0.08 as the last two makeBoxVertices arguments, and shapes 9 to 16
        // pass 0. The returned vertices are first measured for the radius and then shifted in
        // place by the recentering loop, so they end up relative to their bounding-box center.
        ShapeTable.shapes[0].vertices = ShapeTable.makeBoxVertices(1.0F, 1.0F, 0.08F, 0.08F);
        ShapeTable.shapes[1].vertices = ShapeTable.makeBoxVertices(2.05F, 1.0F, 0.08F, 0.08F);
        ShapeTable.shapes[2].vertices = ShapeTable.makeBoxVertices(2.05F, 2.05F, 0.08F, 0.08F);
        ShapeTable.shapes[3].vertices = ShapeTable.makeBoxVertices(4.15F, 1.0F, 0.08F, 0.08F);
        ShapeTable.shapes[4].vertices = ShapeTable.makeBoxVertices(4.15F, 2.05F, 0.08F, 0.08F);
        ShapeTable.shapes[6].vertices = ShapeTable.makeBoxVertices(6.05F, 2.05F, 0.08F, 0.08F);
        ShapeTable.shapes[5].vertices = ShapeTable.makeBoxVertices(4.1F, 4.1F, 0.08F, 0.08F);
        ShapeTable.shapes[7].vertices = ShapeTable.makeBoxVertices(8.4F, 1.0F, 0.08F, 0.08F);
        ShapeTable.shapes[8].vertices = ShapeTable.makeBoxVertices(10.25F, 1.0F, 0.08F, 0.08F);
        ShapeTable.shapes[9].vertices = ShapeTable.makeBoxVertices(1.0F, 1.0F, 0.0F, 0.0F);
        ShapeTable.shapes[10].vertices = ShapeTable.makeBoxVertices(4.85F, 1.6F, 0.0F, 0.0F);
        ShapeTable.shapes[11].vertices = ShapeTable.makeBoxVertices(4.85F, 4.85F, 0.0F, 0.0F);
        ShapeTable.shapes[12].vertices = ShapeTable.makeBoxVertices(9.7F, 1.65F, 0.0F, 0.0F);
        ShapeTable.shapes[13].vertices = ShapeTable.makeBoxVertices(9.7F, 9.8F, 0.0F, 0.0F);
        ShapeTable.shapes[14].vertices = ShapeTable.makeBoxVertices(32.1F, 1.65F, 0.0F, 0.0F);
        ShapeTable.shapes[15].vertices = ShapeTable.makeBoxVertices(32.1F, 0.9F, 0.0F, 0.0F);
        ShapeTable.shapes[16].vertices = ShapeTable.makeBoxVertices(11.0F, 2.25F, 0.0F, 0.0F);
        // A circle holds one vertex as its center offset. The recentering pass moves it into
        // spriteOffsetX and spriteOffsetY and then drops the vertex array.
        ShapeTable.shapes[17].radius = 1.0F;
        ShapeTable.shapes[17].vertices = new Vec2[1];
        ShapeTable.shapes[17].vertices[0] = new Vec2(0.0F, 0.0F);
        ShapeTable.shapes[18].radius = 1.8F;
        ShapeTable.shapes[18].vertices = new Vec2[1];
        ShapeTable.shapes[18].vertices[0] = new Vec2(0.0F, 0.0F);
        // Triangles 19 to 22 are written out by hand. Shapes 20, 21 and 22 span -1.875 to 1.875 on
        // both axes, and 19 spans -0.9375 to 0.9375, so each bounding-box center is (0, 0) and
        // recentering leaves them unchanged. Their radius is sqrt(2 * 1.875²) * 1.1, about 2.92,
        // and about 1.46 for shape 19.
        ShapeTable.shapes[21].vertices = new Vec2[3];
        ShapeTable.shapes[21].vertices[2] = new Vec2(-1.875F, -1.875F);
        ShapeTable.shapes[21].vertices[1] = new Vec2(-1.875F, 1.875F);
        ShapeTable.shapes[21].vertices[0] = new Vec2(1.875F, 1.875F);
        ShapeTable.shapes[20].vertices = new Vec2[3];
        ShapeTable.shapes[20].vertices[2] = new Vec2(1.875F, -1.875F);
        ShapeTable.shapes[20].vertices[1] = new Vec2(-1.875F, 1.875F);
        ShapeTable.shapes[20].vertices[0] = new Vec2(1.875F, 1.875F);
        ShapeTable.shapes[19].vertices = new Vec2[3];
        ShapeTable.shapes[19].vertices[2] = new Vec2(0.9375F, -0.9375F);
        ShapeTable.shapes[19].vertices[1] = new Vec2(-0.9375F, 0.9375F);
        ShapeTable.shapes[19].vertices[0] = new Vec2(0.9375F, 0.9375F);
        ShapeTable.shapes[22].vertices = new Vec2[3];
        ShapeTable.shapes[22].vertices[2] = new Vec2(0.0F, -1.875F);
        ShapeTable.shapes[22].vertices[1] = new Vec2(-1.875F, 1.875F);
        ShapeTable.shapes[22].vertices[0] = new Vec2(1.875F, 1.875F);

        // Shapes 56 to 59 back unit types 8 to 11, and shape 60 backs type 12.
        for (int i = 56; i <= 60; i++) {
            ShapeTable.shapes[i].kind = 0;
        }

        ShapeTable.shapes[56].vertices = ShapeTable.makeBoxVertices(7.35F, 2.1F, 0.0F, 0.0F);
        ShapeTable.shapes[58].vertices = ShapeTable.makeBoxVertices(11.15F, 3.15F, 0.0F, 0.0F);
        ShapeTable.shapes[57].vertices = ShapeTable.makeBoxVertices(8.85F, 2.7F, 0.0F, 0.0F);
        ShapeTable.shapes[59].vertices = ShapeTable.makeBoxVertices(0.85F, 1.35F, 0.0F, 0.0F);
        ShapeTable.shapes[60].vertices = ShapeTable.makeBoxVertices(2.25F, 2.0F, 0.0F, 0.0F);

        // Circle radii are set directly, and the polygon radius loop skips circles, so these
        // values are final. The single vertex is a center offset, and every one of 25 to 30 sits
        // at (0, 0) except 29.
        for (int i = 25; i <= 30; i++) {
            ShapeTable.shapes[i].kind = Shape.KIND_CIRCLE;
        }

        ShapeTable.shapes[25].radius = 1.075F;
        ShapeTable.shapes[25].vertices = new Vec2[1];
        ShapeTable.shapes[25].vertices[0] = new Vec2(0.0F, 0.0F);
        ShapeTable.shapes[26].radius = 1.85F;
        ShapeTable.shapes[26].vertices = new Vec2[1];
        ShapeTable.shapes[26].vertices[0] = new Vec2(0.0F, 0.0F);
        ShapeTable.shapes[27].radius = 2.325F;
        ShapeTable.shapes[27].vertices = new Vec2[1];
        ShapeTable.shapes[27].vertices[0] = new Vec2(0.0F, 0.0F);
        ShapeTable.shapes[28].radius = 1.95F;
        ShapeTable.shapes[28].vertices = new Vec2[1];
        ShapeTable.shapes[28].vertices[0] = new Vec2(0.0F, 0.0F);
        ShapeTable.shapes[29].radius = 2.825F;
        ShapeTable.shapes[29].vertices = new Vec2[1];
        ShapeTable.shapes[29].vertices[0] = new Vec2(0.0F, 0.8F);
        ShapeTable.shapes[30].radius = 2.2F;
        ShapeTable.shapes[30].vertices = new Vec2[1];
        ShapeTable.shapes[30].vertices[0] = new Vec2(0.0F, 0.0F);

        for (int i = 31; i <= 35; i++) {
            ShapeTable.shapes[i].kind = Shape.KIND_CIRCLE;
        }

        // Shapes 31 to 35 all have off-origin centers, which become sprite offsets at 8 times the
        // vertex. Shape 34 at (0.45, 0.8) gives 3.6 and 6.4, and shape 35 at (0.15, 0.75) gives
        // 1.2 and 6.0.
        ShapeTable.shapes[31].radius = 0.85F;
        ShapeTable.shapes[31].vertices = new Vec2[1];
        ShapeTable.shapes[31].vertices[0] = new Vec2(0.25F, 0.35F);
        ShapeTable.shapes[32].radius = 0.8F;
        ShapeTable.shapes[32].vertices = new Vec2[1];
        ShapeTable.shapes[32].vertices[0] = new Vec2(0.35F, 0.4F);
        ShapeTable.shapes[33].radius = 0.6F;
        ShapeTable.shapes[33].vertices = new Vec2[1];
        ShapeTable.shapes[33].vertices[0] = new Vec2(0.1F, 0.15F);
        ShapeTable.shapes[35].radius = 1.0F;
        ShapeTable.shapes[35].vertices = new Vec2[1];
        ShapeTable.shapes[35].vertices[0] = new Vec2(0.15F, 0.75F);
        ShapeTable.shapes[34].radius = 1.3F;
        ShapeTable.shapes[34].vertices = new Vec2[1];
        ShapeTable.shapes[34].vertices[0] = new Vec2(0.45F, 0.8F);

        // Shapes 41 and 42 are set to kind 0 here and switched to circles below. The later write
        // wins, so only shape 40 of the three stays a polygon.
        for (int i = 40; i <= 42; i++) {
            ShapeTable.shapes[i].kind = 0;
        }

        for (int i = 36; i <= 39; i++) {
            ShapeTable.shapes[i].kind = Shape.KIND_CIRCLE;
        }

        ShapeTable.shapes[40].vertices = ShapeTable.makeBoxVertices(2.0F, 2.2F, 0.08F, 0.08F);
        ShapeTable.shapes[41].kind = Shape.KIND_CIRCLE;
        ShapeTable.shapes[41].radius = 1.61F;
        ShapeTable.shapes[41].vertices = new Vec2[1];
        ShapeTable.shapes[41].vertices[0] = new Vec2(0.0F, -0.1F);
        ShapeTable.shapes[42].kind = Shape.KIND_CIRCLE;
        ShapeTable.shapes[42].radius = 1.242F;
        ShapeTable.shapes[42].vertices = new Vec2[1];
        ShapeTable.shapes[42].vertices[0] = new Vec2(0.0F, -0.1F);
        // Shape 38 is reused by unit types 60 and 93, so a change to it affects both.
        ShapeTable.shapes[36].radius = 1.196F;
        ShapeTable.shapes[36].vertices = new Vec2[1];
        ShapeTable.shapes[36].vertices[0] = new Vec2(0.0F, -0.1F);
        ShapeTable.shapes[37].radius = 1.426F;
        ShapeTable.shapes[37].vertices = new Vec2[1];
        ShapeTable.shapes[37].vertices[0] = new Vec2(0.0F, 0.0F);
        ShapeTable.shapes[39].radius = 1.633F;
        ShapeTable.shapes[39].vertices = new Vec2[1];
        ShapeTable.shapes[39].vertices[0] = new Vec2(0.0F, 0.0F);
        ShapeTable.shapes[38].radius = 1.0350001F;
        ShapeTable.shapes[38].vertices = new Vec2[1];
        ShapeTable.shapes[38].vertices[0] = new Vec2(0.0F, 0.2F);

        for (int i = 43; i <= 43; i++) {
            ShapeTable.shapes[43].kind = 0;
        }

        ShapeTable.shapes[43].vertices = ShapeTable.makeBoxVertices(2.65F, 3.75F, 0.08F, 0.08F);
        // Shapes 45 to 49 and 55 are boxes from makeBoxVertices. Shape 46 passes 0.02 as its last
        // argument, where the other zero-margin boxes pass 0.
        ShapeTable.shapes[45].kind = 0;
        ShapeTable.shapes[45].vertices = ShapeTable.makeBoxVertices(7.5F, 1.5F, 0.08F, 0.08F);
        ShapeTable.shapes[44].kind = Shape.KIND_CIRCLE;
        ShapeTable.shapes[44].radius = 1.65F;
        ShapeTable.shapes[44].vertices = new Vec2[1];
        ShapeTable.shapes[44].vertices[0] = new Vec2(0.0F, 0.25F);
        ShapeTable.shapes[48].kind = 0;
        ShapeTable.shapes[48].vertices = ShapeTable.makeBoxVertices(4.45F, 9.85F, 0.08F, 0.08F);
        ShapeTable.shapes[47].kind = 0;
        ShapeTable.shapes[47].vertices = ShapeTable.makeBoxVertices(3.0F, 4.5F, 0.0F, 0.0F);
        ShapeTable.shapes[46].kind = 0;
        ShapeTable.shapes[46].vertices = ShapeTable.makeBoxVertices(4.5F, 3.0F, 0.0F, 0.02F);
        ShapeTable.shapes[55].kind = 0;
        ShapeTable.shapes[55].vertices = ShapeTable.makeBoxVertices(3.5F, 3.45F, 0.08F, 0.08F);
        ShapeTable.shapes[49].kind = 0;
        ShapeTable.shapes[49].vertices = ShapeTable.makeBoxVertices(2.0F, 4.0F, 0.0F, 0.0F);
        ShapeTable.shapes[50].kind = 0;
        // Unlike triangles 19 to 22, this triangle's bounding box is not centered on the origin.
        // Its radius is measured before recentering: the farthest vertices (±1.2, -0.8) give
        // sqrt(2.08) * 1.1, about 1.59. After the shift to y ±0.9 it would be 1.5 * 1.1 = 1.65, so
        // moving the radius loop below the recentering loop would change it.
        ShapeTable.shapes[50].vertices = new Vec2[3];
        ShapeTable.shapes[50].vertices[2] = new Vec2(-1.2F, -0.8F);
        ShapeTable.shapes[50].vertices[1] = new Vec2(0.0F, 1.0F);
        ShapeTable.shapes[50].vertices[0] = new Vec2(1.2F, -0.8F);
        ShapeTable.shapes[54].kind = Shape.KIND_CIRCLE;
        ShapeTable.shapes[54].radius = 0.82799995F;
        ShapeTable.shapes[54].vertices = new Vec2[1];
        ShapeTable.shapes[54].vertices[0] = new Vec2(0.0F, 0.0F);
        ShapeTable.shapes[51].kind = Shape.KIND_CIRCLE;
        ShapeTable.shapes[51].radius = 1.196F;
        ShapeTable.shapes[51].vertices = new Vec2[1];
        ShapeTable.shapes[51].vertices[0] = new Vec2(0.0F, 0.0F);
        ShapeTable.shapes[52].kind = Shape.KIND_CIRCLE;
        ShapeTable.shapes[52].radius = 1.472F;
        ShapeTable.shapes[52].vertices = new Vec2[1];
        ShapeTable.shapes[52].vertices[0] = new Vec2(0.0F, 0.0F);
        ShapeTable.shapes[53].kind = Shape.KIND_CIRCLE;
        ShapeTable.shapes[53].radius = 1.7479999F;
        ShapeTable.shapes[53].vertices = new Vec2[1];
        ShapeTable.shapes[53].vertices[0] = new Vec2(0.0F, 0.0F);
        // Shape 61 is the box used by unit type 88. Its kind is set after its vertices, which only
        // has to happen before the loops below.
        ShapeTable.shapes[61].vertices = ShapeTable.makeBoxVertices(0.6F, 6.65F, 0.08F, 0.08F);
        ShapeTable.shapes[61].kind = 0;

        // Polygon radius: farthest vertex distance with a 10% margin
        for (int i = 0; i < 62; i++) {
            Shape shape;
            // The bound 62 is written out rather than read from shapes.length, so it has to match
            // the array size chosen above.
            if ((shape = ShapeTable.shapes[i]).kind == 0) {
                float maxLengthSquared = 0.0F;
                Vec2[] vertices;
                int length = (vertices = shape.vertices).length;

                // Walks the vertices from last to first and keeps the largest squared length, so
                // the square root is taken only once. For shape 24 the farthest vertices (±0.5,
                // 8.5) give 72.5, so its radius is sqrt(72.5) * 1.1, about 9.37.
                while (length-- > 0) {
                    maxLengthSquared = Math.max(vertices[length].lengthSquared(), maxLengthSquared);
                }

                // An empty vertex array leaves the maximum at 0 and gives radius 0.
                shape.radius = (float) Math.sqrt(maxLengthSquared) * 1.1F;
            }
        }

        // Move each shape's center into its sprite offset and recenter polygon vertices around it
        for (int i = 0; i < ShapeTable.shapes.length; i++) {
            // Skips 23 and 24 and any shape whose sprite offset is already non-zero. A shape
            // centered at the origin ends with both still 0.
            if (i != 23 && i != 24 && ShapeTable.shapes[i].spriteOffsetX == 0.0F && ShapeTable.shapes[i].spriteOffsetY == 0.0F) {
                if (ShapeTable.shapes[i].kind == Shape.KIND_CIRCLE) {
                    // The center offset is scaled by 8. Shape 29 at (0, 0.8) gives
                    // spriteOffsetX 0 and spriteOffsetY 6.4, and shape 31 at (0.25, 0.35) gives 2.0 and 2.8.
                    ShapeTable.shapes[i].spriteOffsetX = ShapeTable.shapes[i].vertices[0].x * 8.0F;
                    ShapeTable.shapes[i].spriteOffsetY = ShapeTable.shapes[i].vertices[0].y * 8.0F;
                    // From here on a circle's vertices field is null, and only its sprite offset
                    // carries its center.
                    ShapeTable.shapes[i].vertices = null;
                } else if (ShapeTable.shapes[i].kind == 0) {
                    // The start values of ±99999 are replaced by the first vertex as long as
                    // coordinates stay inside that range. The largest coordinate in the table, 375
                    // on shape 23, is skipped by this loop anyway.
                    float minX = 99999.0F;
                    float maxX = -99999.0F;
                    float minY = 99999.0F;
                    float maxY = -99999.0F;

                    for (int j = 0; j < ShapeTable.shapes[i].vertices.length; j++) {
                        minX = Math.min(minX, ShapeTable.shapes[i].vertices[j].x);
                        maxX = Math.max(maxX, ShapeTable.shapes[i].vertices[j].x);
                        minY = Math.min(minY, ShapeTable.shapes[i].vertices[j].y);
                        maxY = Math.max(maxY, ShapeTable.shapes[i].vertices[j].y);
                    }

                    // Bounding-box center, not centroid. Shape 50 spans y −0.8..1, so centerY is
                    // 0.1, its vertices shift to y −0.9 and 0.9, and its spriteOffsetY becomes 0.8.
                    float centerX = (minX + maxX) / 2.0F;
                    float centerY = (minY + maxY) / 2.0F;

                    // The shift edits the Vec2 objects stored on the shape in place; it does not
                    // replace them.
                    for (int j = 0; j < ShapeTable.shapes[i].vertices.length; j++) {
                        ShapeTable.shapes[i].vertices[j].x -= centerX;
                        ShapeTable.shapes[i].vertices[j].y -= centerY;
                    }

                    ShapeTable.shapes[i].spriteOffsetX = centerX * 8.0F;
                    ShapeTable.shapes[i].spriteOffsetY = centerY * 8.0F;
                }
            }
        }

        UnitType type;
        // Static flag, so this block runs on the first attach only. The types keep the
        // Material and Shape objects built during that call, and later calls rebuild the
        // tables without re-pointing the registry.
        if (!UnitRegistry.initialized) {
            UnitRegistry.initialized = true;
            // Each entry set below stores its own index as typeId. Entries can be filled in any
            // order, because each one writes only its own slot. Indices 84, 87 and 89 to 92 are
            // allocated but given no fields here.
            UnitRegistry.types = new UnitType[94];

            for (int i = 0; i < UnitRegistry.types.length; i++) {
                UnitRegistry.types[i] = new UnitType();
            }

            (type = UnitRegistry.types[0]).typeId = 0;
            type.material = MaterialTable.materials[23];
            type.shape = ShapeTable.shapes[23];
            type.score = 0;
            (type = UnitRegistry.types[1]).typeId = 1;
            type.material = MaterialTable.materials[25];
            type.shape = ShapeTable.shapes[24];
            type.score = 0;
            (type = UnitRegistry.types[2]).typeId = 2;
            type.material = MaterialTable.materials[24];
            type.shape = ShapeTable.shapes[9];
            type.score = 0;
            (type = UnitRegistry.types[3]).typeId = 3;
            type.material = MaterialTable.materials[24];
            type.shape = ShapeTable.shapes[10];
            type.score = 0;
            (type = UnitRegistry.types[4]).typeId = 4;
            type.material = MaterialTable.materials[24];
            type.shape = ShapeTable.shapes[11];
            type.score = 0;
            (type = UnitRegistry.types[5]).typeId = 5;
            type.material = MaterialTable.materials[24];
            type.shape = ShapeTable.shapes[12];
            type.score = 0;
            (type = UnitRegistry.types[6]).typeId = 6;
            type.material = MaterialTable.materials[24];
            type.shape = ShapeTable.shapes[13];
            type.score = 0;
            (type = UnitRegistry.types[7]).typeId = 7;
            type.material = MaterialTable.materials[24];
            type.shape = ShapeTable.shapes[14];
            type.score = 0;
            (type = UnitRegistry.types[8]).typeId = 8;
            type.material = MaterialTable.materials[25];
            type.shape = ShapeTable.shapes[56];
            type.score = 0;
            (type = UnitRegistry.types[9]).typeId = 9;
            type.material = MaterialTable.materials[25];
            type.shape = ShapeTable.shapes[57];
            type.score = 0;
            (type = UnitRegistry.types[10]).typeId = 10;
            type.material = MaterialTable.materials[25];
            type.shape = ShapeTable.shapes[58];
            type.score = 0;
            (type = UnitRegistry.types[11]).typeId = 11;
            type.material = MaterialTable.materials[25];
            type.shape = ShapeTable.shapes[59];
            type.score = 0;
            (type = UnitRegistry.types[12]).typeId = 12;
            // Types 12 to 24 use material 0, 25 to 36 use material 1, and 37 to 48 use material 2.
            // Each group reuses the same shapes with its own maxHp: shape 0, for example, gets 20
            // with material 0, 30 with material 1 and 13 with material 2. In the first group, type
            // 12 alone uses shape 60.
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[60];
            type.score = 500;
            UnitRegistry.types[12].maxHp = 30.0F;
            (type = UnitRegistry.types[13]).typeId = 13;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[0];
            type.score = 500;
            UnitRegistry.types[13].maxHp = 20.0F;
            (type = UnitRegistry.types[14]).typeId = 14;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[1];
            type.score = 500;
            UnitRegistry.types[14].maxHp = 40.0F;
            (type = UnitRegistry.types[15]).typeId = 15;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[2];
            type.score = 500;
            UnitRegistry.types[15].maxHp = 60.0F;
            (type = UnitRegistry.types[16]).typeId = 16;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[3];
            type.score = 500;
            UnitRegistry.types[16].maxHp = 50.0F;
            (type = UnitRegistry.types[17]).typeId = 17;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[4];
            type.score = 500;
            UnitRegistry.types[17].maxHp = 80.0F;
            (type = UnitRegistry.types[20]).typeId = 20;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[5];
            type.score = 500;
            UnitRegistry.types[20].maxHp = 120.0F;
            (type = UnitRegistry.types[18]).typeId = 18;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[7];
            type.score = 500;
            UnitRegistry.types[18].maxHp = 70.0F;
            (type = UnitRegistry.types[19]).typeId = 19;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[8];
            type.score = 500;
            UnitRegistry.types[19].maxHp = 100.0F;
            (type = UnitRegistry.types[21]).typeId = 21;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[17];
            type.score = 500;
            UnitRegistry.types[21].maxHp = 150.0F;
            (type = UnitRegistry.types[22]).typeId = 22;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[18];
            type.score = 500;
            UnitRegistry.types[22].maxHp = 200.0F;
            (type = UnitRegistry.types[23]).typeId = 23;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[21];
            type.score = 500;
            UnitRegistry.types[23].maxHp = 80.0F;
            (type = UnitRegistry.types[24]).typeId = 24;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[22];
            type.score = 500;
            UnitRegistry.types[24].maxHp = 70.0F;
            (type = UnitRegistry.types[25]).typeId = 25;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[0];
            type.score = 500;
            UnitRegistry.types[25].maxHp = 30.0F;
            (type = UnitRegistry.types[26]).typeId = 26;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[1];
            type.score = 500;
            UnitRegistry.types[26].maxHp = 60.0F;
            (type = UnitRegistry.types[27]).typeId = 27;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[2];
            type.score = 500;
            UnitRegistry.types[27].maxHp = 100.0F;
            (type = UnitRegistry.types[28]).typeId = 28;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[3];
            type.score = 500;
            UnitRegistry.types[28].maxHp = 80.0F;
            (type = UnitRegistry.types[29]).typeId = 29;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[4];
            type.score = 500;
            UnitRegistry.types[29].maxHp = 140.0F;
            (type = UnitRegistry.types[32]).typeId = 32;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[5];
            type.score = 500;
            UnitRegistry.types[32].maxHp = 160.0F;
            (type = UnitRegistry.types[30]).typeId = 30;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[7];
            type.score = 500;
            UnitRegistry.types[30].maxHp = 120.0F;
            (type = UnitRegistry.types[31]).typeId = 31;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[8];
            type.score = 500;
            UnitRegistry.types[31].maxHp = 140.0F;
            (type = UnitRegistry.types[33]).typeId = 33;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[17];
            type.score = 500;
            UnitRegistry.types[33].maxHp = 300.0F;
            (type = UnitRegistry.types[34]).typeId = 34;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[18];
            type.score = 500;
            UnitRegistry.types[34].maxHp = 600.0F;
            (type = UnitRegistry.types[35]).typeId = 35;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[21];
            type.score = 500;
            UnitRegistry.types[35].maxHp = 140.0F;
            (type = UnitRegistry.types[36]).typeId = 36;
            type.material = MaterialTable.materials[1];
            type.shape = ShapeTable.shapes[22];
            type.score = 500;
            UnitRegistry.types[36].maxHp = 140.0F;
            (type = UnitRegistry.types[37]).typeId = 37;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[0];
            type.score = 500;
            UnitRegistry.types[37].maxHp = 13.0F;
            (type = UnitRegistry.types[38]).typeId = 38;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[1];
            type.score = 500;
            UnitRegistry.types[38].maxHp = 26.0F;
            (type = UnitRegistry.types[39]).typeId = 39;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[2];
            type.score = 500;
            UnitRegistry.types[39].maxHp = 40.0F;
            (type = UnitRegistry.types[40]).typeId = 40;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[3];
            type.score = 500;
            UnitRegistry.types[40].maxHp = 33.0F;
            (type = UnitRegistry.types[41]).typeId = 41;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[4];
            type.score = 500;
            UnitRegistry.types[41].maxHp = 53.0F;
            (type = UnitRegistry.types[44]).typeId = 44;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[5];
            type.score = 500;
            UnitRegistry.types[44].maxHp = 70.0F;
            (type = UnitRegistry.types[42]).typeId = 42;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[7];
            type.score = 500;
            UnitRegistry.types[42].maxHp = 47.0F;
            (type = UnitRegistry.types[43]).typeId = 43;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[8];
            type.score = 500;
            UnitRegistry.types[43].maxHp = 65.0F;
            (type = UnitRegistry.types[45]).typeId = 45;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[17];
            type.score = 500;
            UnitRegistry.types[45].maxHp = 100.0F;
            (type = UnitRegistry.types[46]).typeId = 46;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[18];
            type.score = 500;
            UnitRegistry.types[46].maxHp = 125.0F;
            (type = UnitRegistry.types[47]).typeId = 47;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[21];
            type.score = 500;
            UnitRegistry.types[47].maxHp = 53.0F;
            (type = UnitRegistry.types[48]).typeId = 48;
            type.material = MaterialTable.materials[2];
            type.shape = ShapeTable.shapes[22];
            type.score = 500;
            UnitRegistry.types[48].maxHp = 48.0F;
            (type = UnitRegistry.types[49]).typeId = 49;
            // Types 49 to 54 pair circles 25 to 30 with materials 17 to 22, the type numbers named
            // in the defense arrays of materials 12 to 16. Each scores 5000, with maxHp from 4 up
            // to 100.
            type.material = MaterialTable.materials[17];
            type.shape = ShapeTable.shapes[25];
            type.score = 5000;
            UnitRegistry.types[49].maxHp = 4.0F;
            (type = UnitRegistry.types[50]).typeId = 50;
            type.material = MaterialTable.materials[18];
            type.shape = ShapeTable.shapes[26];
            type.score = 5000;
            UnitRegistry.types[50].maxHp = 10.0F;
            (type = UnitRegistry.types[51]).typeId = 51;
            type.material = MaterialTable.materials[19];
            type.shape = ShapeTable.shapes[27];
            type.score = 5000;
            UnitRegistry.types[51].maxHp = 20.0F;
            (type = UnitRegistry.types[54]).typeId = 54;
            type.material = MaterialTable.materials[20];
            type.shape = ShapeTable.shapes[29];
            type.score = 5000;
            UnitRegistry.types[54].maxHp = 100.0F;
            (type = UnitRegistry.types[52]).typeId = 52;
            type.material = MaterialTable.materials[21];
            type.shape = ShapeTable.shapes[28];
            type.score = 5000;
            UnitRegistry.types[52].maxHp = 15.0F;
            (type = UnitRegistry.types[53]).typeId = 53;
            type.material = MaterialTable.materials[22];
            type.shape = ShapeTable.shapes[30];
            type.score = 5000;
            UnitRegistry.types[53].maxHp = 30.0F;
            (type = UnitRegistry.types[55]).typeId = 55;
            // Types 55 to 59 pair circles 31 to 35 with materials 12 to 16, the only materials
            // with modifier arrays. Each scores 100 and has maxHp 2.
            type.material = MaterialTable.materials[12];
            type.shape = ShapeTable.shapes[31];
            type.score = 100;
            UnitRegistry.types[55].maxHp = 2.0F;
            (type = UnitRegistry.types[57]).typeId = 57;
            type.material = MaterialTable.materials[13];
            type.shape = ShapeTable.shapes[32];
            type.score = 100;
            UnitRegistry.types[57].maxHp = 2.0F;
            (type = UnitRegistry.types[56]).typeId = 56;
            type.material = MaterialTable.materials[14];
            type.shape = ShapeTable.shapes[33];
            type.score = 100;
            UnitRegistry.types[56].maxHp = 2.0F;
            (type = UnitRegistry.types[58]).typeId = 58;
            type.material = MaterialTable.materials[15];
            type.shape = ShapeTable.shapes[34];
            type.score = 100;
            UnitRegistry.types[58].maxHp = 2.0F;
            (type = UnitRegistry.types[59]).typeId = 59;
            type.material = MaterialTable.materials[16];
            type.shape = ShapeTable.shapes[35];
            type.score = 100;
            UnitRegistry.types[59].maxHp = 2.0F;
            (type = UnitRegistry.types[61]).typeId = 61;
            // From here on, types set no maxHp and keep the default, except 74, 80 and 86.
            type.material = MaterialTable.materials[3];
            type.shape = ShapeTable.shapes[36];
            type.score = 500;
            (type = UnitRegistry.types[62]).typeId = 62;
            type.material = MaterialTable.materials[3];
            type.shape = ShapeTable.shapes[40];
            type.score = 500;
            (type = UnitRegistry.types[65]).typeId = 65;
            type.material = MaterialTable.materials[3];
            type.shape = ShapeTable.shapes[37];
            type.score = 500;
            (type = UnitRegistry.types[60]).typeId = 60;
            type.material = MaterialTable.materials[4];
            type.shape = ShapeTable.shapes[38];
            type.score = 500;
            (type = UnitRegistry.types[66]).typeId = 66;
            type.material = MaterialTable.materials[3];
            type.shape = ShapeTable.shapes[41];
            type.score = 500;
            (type = UnitRegistry.types[63]).typeId = 63;
            type.material = MaterialTable.materials[3];
            type.shape = ShapeTable.shapes[42];
            type.score = 500;
            (type = UnitRegistry.types[64]).typeId = 64;
            type.material = MaterialTable.materials[3];
            type.shape = ShapeTable.shapes[39];
            type.score = 500;
            (type = UnitRegistry.types[93]).typeId = 93;
            type.material = MaterialTable.materials[7];
            type.shape = ShapeTable.shapes[38];
            type.score = 50;
            (type = UnitRegistry.types[69]).typeId = 69;
            type.material = MaterialTable.materials[9];
            type.shape = ShapeTable.shapes[43];
            type.score = 100;
            (type = UnitRegistry.types[67]).typeId = 67;
            type.material = MaterialTable.materials[9];
            type.shape = ShapeTable.shapes[43];
            type.score = 100;
            (type = UnitRegistry.types[68]).typeId = 68;
            type.material = MaterialTable.materials[9];
            type.shape = ShapeTable.shapes[43];
            type.score = 100;
            (type = UnitRegistry.types[73]).typeId = 73;
            type.material = MaterialTable.materials[9];
            type.shape = ShapeTable.shapes[9];
            type.score = 0;
            (type = UnitRegistry.types[70]).typeId = 70;
            type.material = MaterialTable.materials[9];
            type.shape = ShapeTable.shapes[9];
            type.score = 100;
            (type = UnitRegistry.types[71]).typeId = 71;
            type.material = MaterialTable.materials[9];
            type.shape = ShapeTable.shapes[14];
            type.score = 100;
            (type = UnitRegistry.types[72]).typeId = 72;
            type.material = MaterialTable.materials[9];
            type.shape = ShapeTable.shapes[15];
            type.score = 100;
            (type = UnitRegistry.types[88]).typeId = 88;
            type.material = MaterialTable.materials[9];
            type.shape = ShapeTable.shapes[61];
            type.score = 100;
            (type = UnitRegistry.types[74]).typeId = 74;
            type.material = MaterialTable.materials[11];
            type.shape = ShapeTable.shapes[44];
            type.score = 500;
            UnitRegistry.types[74].maxHp = 10.0F;
            (type = UnitRegistry.types[75]).typeId = 75;
            type.material = MaterialTable.materials[6];
            type.shape = ShapeTable.shapes[45];
            type.score = 500;
            (type = UnitRegistry.types[76]).typeId = 76;
            type.material = MaterialTable.materials[7];
            type.shape = ShapeTable.shapes[54];
            type.score = 500;
            (type = UnitRegistry.types[77]).typeId = 77;
            type.material = MaterialTable.materials[7];
            type.shape = ShapeTable.shapes[54];
            type.score = 500;
            (type = UnitRegistry.types[81]).typeId = 81;
            type.material = MaterialTable.materials[11];
            type.shape = ShapeTable.shapes[51];
            type.score = 500;
            (type = UnitRegistry.types[82]).typeId = 82;
            type.material = MaterialTable.materials[11];
            type.shape = ShapeTable.shapes[52];
            type.score = 500;
            (type = UnitRegistry.types[83]).typeId = 83;
            type.material = MaterialTable.materials[11];
            type.shape = ShapeTable.shapes[53];
            type.score = 500;
            (type = UnitRegistry.types[78]).typeId = 78;
            type.material = MaterialTable.materials[11];
            type.shape = ShapeTable.shapes[50];
            type.score = 500;
            (type = UnitRegistry.types[80]).typeId = 80;
            // Type 80 is the only user of material 8, which has the highest damageThreshold in the
            // table, 40.
            type.material = MaterialTable.materials[8];
            type.shape = ShapeTable.shapes[48];
            type.score = 500;
            UnitRegistry.types[80].maxHp = 120.0F;
            (type = UnitRegistry.types[79]).typeId = 79;
            type.material = MaterialTable.materials[11];
            type.shape = ShapeTable.shapes[49];
            type.score = 500;
            (type = UnitRegistry.types[85]).typeId = 85;
            type.material = MaterialTable.materials[0];
            type.shape = ShapeTable.shapes[46];
            type.score = 500;
            (type = UnitRegistry.types[86]).typeId = 86;
            type.material = MaterialTable.materials[10];
            type.shape = ShapeTable.shapes[55];
            type.score = 500;
            UnitRegistry.types[86].maxHp = 8.0F;
        }

        // Created only after every table above is complete, and the Battle constructor receives
        // this screen. Battle.start() is static and runs once the new world exists.
        this.world = new Battle(this);
        Battle.start();
    }

    /**
     * Starts a new round from the level data. It clears timers and launch state and flags the
     * start sound for the next tick.
     */
    public final void reset(LevelData level) {
        // Loads first, so that collectBirdMask() below reads the new level's units. Needs attach()
        // to have created the world.
        this.world.load(level);
        this.delayTimer = 0;
        this.tickTimer = 0;
        this.pigsCleared = false;
        this.pointerY = 0;
        this.anchorY = 0;
        this.pendingStart = true;
        this.twoStarScore = level.getTwoStarScore();
        this.threeStarScore = level.getThreeStarScore();
        this.birdMask = this.world.units.collectBirdMask();
    }

    /**
     * Reads the world state, steps the world once with world.update(), and then works through a
     * fixed order. It plays the start sound and handles the first tick after the pigs are cleared.
     * It turns the recorded pointer movement into at most one zoom step and advances the delay. On
     * window ticks it runs the end-of-level checks, and last it copies the shown score. Each call
     * advances tickTimer, and an armed delayTimer, by 33.
     */
    public final void tick() {
        // Both states are read before world.update(), so the checks below use the state from
        // before this step.
        boolean pigsLeft = this.world.units.hasPigs();
        boolean allIdle = this.world.units.allIdle();
        this.tickTimer += 33;
        this.world.update();
        if (this.pendingStart) {
            Sounds.play(29);
            this.pendingStart = false;
        }

        // Runs once the last pig is gone and all is idle, then not again until reset() clears
        // pigsCleared.
        if (!pigsLeft && allIdle && !this.pigsCleared) {
            // Collapses the pull delta to zero so no pull step runs after that.
            this.pointerY = this.anchorY;
            this.pullStarted = false;
            this.world.camera.reset();
            // This branch is the only place pigsCleared becomes true, so the camera and slingshot
            // resets here run once per level.
            this.pigsCleared = true;
            this.world.slingshot.reset();
        }

        // Once the pigs are cleared and all is idle, a camera with progress not 0 is set to mode 2.
        // The mode check keeps it from being set again every tick.
        if (this.pigsCleared && allIdle && this.world.camera.progress != 0.0F && this.world.camera.mode != 2) {
            this.world.camera.setMode(2);
        }

        // Positive when the pointer has moved to a smaller y since the anchor was set. For
        // example, a press at y 200 sets both to 200. A move to 185 gives 15, which passes 12 and
        // only arms pullStarted, moving the anchor to 185. A move to 179 then gives 6, which
        // passes 3 and zooms by 6 / 3 = 2.
        int pullDelta = this.anchorY - this.pointerY;
        // The first step needs |delta| > 12 and later ones > 3. The first crossing only arms
        // pullStarted and does not adjust.
        if (!this.pigsCleared && !this.pendingStart && IntMath.abs(pullDelta) > (this.pullStarted ? 3 : 12)) {
            if (this.pullStarted && this.world != null && !this.world.slingshot.dragging) {
                // Integer division truncates toward zero, so a delta of 4 or 5 zooms by 1 and a
                // delta of -5 zooms by -1. The remainder is dropped, because the anchor jumps to
                // the pointer anyway. No zoom is applied while the slingshot is being dragged, but
                // the anchor still moves.
                this.world.camera.adjustZoom(pullDelta / 3);
            }

            this.pullStarted = true;
            // onEvent() only records y, so several moves between two ticks add up to one step
            // here, measured from the anchor to the latest pointer y.
            this.anchorY = this.pointerY;
        }

        // Skipped while the value is 0, so counting starts only once a window tick has set it to
        // 1. Once armed at 1, it reaches 1 + 31 * 33 = 1024 at the next window, 2047 at the second
        // and 3070 at the third. So the loss path fires two windows after arming and the win path
        // three.
        if (this.delayTimer > 0) {
            this.delayTimer += 33;
        }

        // The checks below run only on the tick on which the window closes, so a level is won or
        // lost only on such a tick.
        if (this.tickTimer > 1000) {
            // Both flags come from before world.update(). With no pigs left the win path runs;
            // with pigs left the loss path runs only when hasMovingOrBirds() is false. The two
            // paths share delayTimer, so time counted under one carries over if the other starts
            // to apply.
            if (allIdle) {
                if (!pigsLeft) {
                    // On the first window at which the delay is long enough, levelWon is set with
                    // a bonusTimer of 3000 and sound 27. After that, this branch only waits for
                    // Battle.bonusDone.
                    if (!Battle.levelWon) {
                        if (this.delayTimer < 3000) {
                            if (this.delayTimer == 0) {
                                this.delayTimer = 1;
                            }
                        } else {
                            Battle.levelWon = true;
                            Battle.bonusTimer = 3000.0F;
                            Sounds.playAlone(27);
                        }
                    } else if (Battle.bonusDone) {
                        // Set true here and false in the lost-level branch below.
                        ScoreScreen.levelCleared = true;
                        // Appends one value to requests and one to requestArgs at their ends, so
                        // each request lines up with its argument. The loss path below appends the
                        // same pair; only levelCleared and the sound differ.
                        IntList requests = this.host.slots.requests;
                        // insertGap(size, 1) opens one slot at the end and returns its index,
                        // which the next line fills.
                        int index = requests.insertGap(requests.size, 1);
                        requests.data[index] = 268435456;
                        IntList requestArgs = this.host.slots.requestArgs;
                        index = requestArgs.insertGap(requestArgs.size, 1);
                        requestArgs.data[index] = 11;
                    }
                } else if (!this.world.units.hasMovingOrBirds()) {
                    // Needs 2000 rather than the 3000 of the win path, so a loss is reported one
                    // window sooner after arming.
                    if (this.delayTimer < 2000) {
                        if (this.delayTimer == 0) {
                            this.delayTimer = 1;
                        }
                    } else {
                        // Unlike the win path, which waits for bonusDone, the loss path reports as
                        // soon as its delay is reached. pigsCleared stays false here, so input and
                        // pull steps carry on.
                        ScoreScreen.levelCleared = false;
                        Sounds.play(28);
                        IntList requests = this.host.slots.requests;
                        int index = requests.insertGap(requests.size, 1);
                        requests.data[index] = 268435456;
                        IntList requestArgs = this.host.slots.requestArgs;
                        index = requestArgs.insertGap(requestArgs.size, 1);
                        requestArgs.data[index] = 11;
                    }
                }
            }

            // Reset whether or not any branch above acted, so the next check is again 31 ticks
            // away.
            this.tickTimer = 0;
        }

        // Copied after world.update(), so the value reflects this step.
        if (this.displayedScore != this.world.shownScore) {
            this.displayedScore = this.world.shownScore;
        }
    }

    /**
     * Updates the frame-time average, then draws in render mode 2. It sets a backdrop frame taken
     * from row 3 of Backdrop.TILE_IDS, indexed by the current Backdrop mode, then flushes, calls
     * setBlend with (0, 1) and (1, 1), and runs the world's own render. It ends by setting render
     * mode 1.
     */
    public final void draw() {
        long now = SystemUtil.ticks();
        if (lastFrameTime == 0L) {
            lastFrameTime = now;
        } else {
            // For example, with the average at 0 and two gaps of 40, it becomes 8 and then 14.4,
            // moving 20% of the way toward each new gap.
            smoothedFrameTime = smoothedFrameTime * 0.8F + (now - lastFrameTime) * 0.2F;
            lastFrameTime = now;
        }

        Renderer.setRenderMode(2);
        Canvas.setFrame(Backdrop.TILE_IDS[3][Backdrop.getMode()]);
        Canvas.flush();
        Canvas.setBlend(0, 1);
        Canvas.setBlend(1, 1);
        this.world.render();
        Renderer.setRenderMode(1);
    }

    /**
     * Events are ignored entirely once the pigs are cleared. The check comes before Vec2.obtain(),
     * so the early return needs no release.
     */
    public final void onEvent(int eventType, int x, int y) {
        if (this.pigsCleared) {
            return;
        }

        Vec2 point;
        (point = Vec2.obtain()).set(x, y);
        // Every case breaks out to the single release below, which must stay paired with obtain().
        switch (eventType) {
            // Forwards the press first and checks dragging afterwards. A press after which
            // world.slingshot.dragging is true leaves pointerY, anchorY and pullStarted untouched.
            // Any other press resets the pull, so the next step again needs a delta above 12.
            case 64:
                this.world.press(point.x, point.y);
                if (this.world != null && !this.world.slingshot.dragging) {
                    this.pointerY = y;
                    this.anchorY = y;
                    this.pullStarted = false;
                }
                break;
            case 65:
                // The float coordinates in point are cast back to int, since the release and move
                // calls take int while press takes float.
                this.world.releasePointer((int) point.x, (int) point.y);
                // A release disarms the pull, so the next step again needs the 12-unit threshold.
                this.pullStarted = false;
                break;
            case 67:
                // Only non-drag moves update pointerY, storing the raw y argument, so dragging the
                // slingshot never feeds the zoom pull in tick().
                this.world.movePointer((int) point.x, (int) point.y);
                if (this.world != null && !this.world.slingshot.dragging) {
                    this.pointerY = y;
                }
                break;
            // Events 68 and 69 zoom one step in and one step out.
            case 68:
                this.world.zoom(-1);
                break;
            case 69:
                this.world.zoom(1);
                break;
            default:
                break;
        }

        Vec2.release(1);
    }

    /**
     * Adds to world.score, not world.shownScore, which is the value tick() copies into
     * displayedScore. A negative amount lowers the score.
     */
    public final void addScore(int amount) {
        this.world.score += amount;
    }
}
