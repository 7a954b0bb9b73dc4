package unnamed;

/**
 * Screen for one level. The running world is held in the static field world, which the static
 * getters below also read, so only one level is live at a time.
 */
public final class LevelScreen extends BaseScreen {
    private int levelIndex;
    private boolean needsInit;
    private boolean pendingReset;
    private boolean worldReady;
    private boolean started;

    private BoxLayout layers;

    public static SlingshotScreen world;
    private static boolean levelLoaded;

    public LevelScreen() {
        super(8);
    }

    public final int getTypeId() {
        return 33;
    }

    public final void enter(int fromScreen) {
        MusicController.releaseMusic();

        // The name table exists only for this call. It is built when absent and set back to null
        // after the parse.
        if (UnitRegistry.names == null) {
            UnitRegistry.names = new String[94];
            UnitRegistry.names[0] = "GROUND_HILLS";
            UnitRegistry.names[1] = "SLINGSHOT";
            UnitRegistry.names[2] = "TERRAIN_TEXTURED_HILLS_1X1";
            UnitRegistry.names[3] = "TERRAIN_TEXTURED_HILLS_5X2";
            UnitRegistry.names[4] = "TERRAIN_TEXTURED_HILLS_5X5";
            UnitRegistry.names[5] = "TERRAIN_TEXTURED_HILLS_10X2";
            UnitRegistry.names[6] = "TERRAIN_TEXTURED_HILLS_10X10";
            UnitRegistry.names[7] = "TERRAIN_TEXTURED_HILLS_32X2";
            UnitRegistry.names[8] = "MISC_ESTRADE_7X2";
            UnitRegistry.names[9] = "MISC_ESTRADE_9X3";
            UnitRegistry.names[10] = "MISC_ESTRADE_11X3";
            UnitRegistry.names[11] = "MISC_ESTRADE_1X2";
            UnitRegistry.names[12] = "MISC_ESTRADE_2X2";
            UnitRegistry.names[13] = "WOOD_BLOCK_1X1";
            UnitRegistry.names[14] = "WOOD_BLOCK_2X1";
            UnitRegistry.names[15] = "WOOD_BLOCK_2X2";
            UnitRegistry.names[16] = "WOOD_BLOCK_4X1";
            UnitRegistry.names[17] = "WOOD_BLOCK_4X2";
            UnitRegistry.names[18] = "WOOD_BLOCK_8X1";
            UnitRegistry.names[19] = "WOOD_BLOCK_10X1";
            UnitRegistry.names[20] = "WOOD_BLOCK_4X4_HOLLOW";
            UnitRegistry.names[21] = "WOOD_CIRCLE_2X2";
            UnitRegistry.names[22] = "WOOD_CIRCLE_4X4";
            UnitRegistry.names[23] = "WOOD_TRIANGLE_4X4";
            UnitRegistry.names[24] = "WOOD_TRIANGLE_4X4_HOLLOW";
            UnitRegistry.names[25] = "STONE_BLOCK_1X1";
            UnitRegistry.names[26] = "STONE_BLOCK_2X1";
            UnitRegistry.names[27] = "STONE_BLOCK_2X2";
            UnitRegistry.names[28] = "STONE_BLOCK_4X1";
            UnitRegistry.names[29] = "STONE_BLOCK_4X2";
            UnitRegistry.names[30] = "STONE_BLOCK_8X1";
            UnitRegistry.names[31] = "STONE_BLOCK_10X1";
            UnitRegistry.names[32] = "STONE_BLOCK_4X4_HOLLOW";
            UnitRegistry.names[33] = "STONE_CIRCLE_2X2";
            UnitRegistry.names[34] = "STONE_CIRCLE_4X4";
            UnitRegistry.names[35] = "STONE_TRIANGLE_4X4";
            UnitRegistry.names[36] = "STONE_TRIANGLE_4X4_HOLLOW";
            UnitRegistry.names[37] = "ICE_BLOCK_1X1";
            UnitRegistry.names[38] = "ICE_BLOCK_2X1";
            UnitRegistry.names[39] = "ICE_BLOCK_2X2";
            UnitRegistry.names[40] = "ICE_BLOCK_4X1";
            UnitRegistry.names[41] = "ICE_BLOCK_4X2";
            UnitRegistry.names[42] = "ICE_BLOCK_8X1";
            UnitRegistry.names[43] = "ICE_BLOCK_10X1";
            UnitRegistry.names[44] = "ICE_BLOCK_4X4_HOLLOW";
            UnitRegistry.names[45] = "ICE_CIRCLE_2X2";
            UnitRegistry.names[46] = "ICE_CIRCLE_4X4";
            UnitRegistry.names[47] = "ICE_TRIANGLE_4X4";
            UnitRegistry.names[48] = "ICE_TRIANGLE_4X4_HOLLOW";
            UnitRegistry.names[49] = "PIG_BASIC_SMALL";
            UnitRegistry.names[50] = "PIG_BASIC_MEDIUM";
            UnitRegistry.names[51] = "PIG_BASIC_BIG";
            UnitRegistry.names[52] = "PIG_HELMET";
            UnitRegistry.names[53] = "PIG_MUSTACHE";
            UnitRegistry.names[54] = "PIG_KING";
            UnitRegistry.names[55] = "BIRD_RED";
            // Order of assignment does not matter. Each slot from 0 to 93 is filled exactly once.
            UnitRegistry.names[57] = "BIRD_YELLOW";
            UnitRegistry.names[56] = "BIRD_BLUE";
            UnitRegistry.names[58] = "BIRD_WHITE";
            UnitRegistry.names[59] = "BIRD_BLACK";
            UnitRegistry.names[60] = "MISC_FOOD_EGG";
            UnitRegistry.names[61] = "MISC_FOOD_APPLE";
            UnitRegistry.names[62] = "MISC_FOOD_BANANA";
            UnitRegistry.names[63] = "MISC_FOOD_STRAWBERRY";
            UnitRegistry.names[64] = "MISC_FOOD_WATERMELON";
            UnitRegistry.names[65] = "MISC_FOOD_DONUT";
            UnitRegistry.names[66] = "MISC_FOOD_HAM";
            UnitRegistry.names[67] = "MISC_BALLOON_YELLOW";
            UnitRegistry.names[68] = "MISC_BALLOON_BLUE";
            UnitRegistry.names[69] = "MISC_BALLOON_RED";
            UnitRegistry.names[70] = "BREAKABLE_STATIC_BLOCK_1X1";
            UnitRegistry.names[71] = "BREAKABLE_STATIC_BLOCK_32X2";
            UnitRegistry.names[72] = "BREAKABLE_STATIC_BLOCK_32X1";
            UnitRegistry.names[73] = "BREAKABLE_STATIC_BLOCK_INVISIBLE";
            UnitRegistry.names[74] = "MISC_RUBBER_DUCK";
            UnitRegistry.names[75] = "MISC_RUBBER_TRAMPOLINE";
            UnitRegistry.names[76] = "MISC_METAL_BALL_GREY";
            UnitRegistry.names[77] = "MISC_METAL_BALL_RED";
            UnitRegistry.names[78] = "MISC_METAL_DIAMOND";
            UnitRegistry.names[79] = "MISC_METAL_HOLYGRAIL";
            UnitRegistry.names[80] = "MISC_METAL_PILLAR";
            UnitRegistry.names[81] = "MISC_METAL_TIRE_2X2";
            UnitRegistry.names[82] = "MISC_METAL_TIRE_3X3";
            UnitRegistry.names[83] = "MISC_METAL_TIRE_4X4";
            UnitRegistry.names[84] = "MISC_METAL_TOILET";
            UnitRegistry.names[85] = "MISC_METAL_CHEST";
            UnitRegistry.names[86] = "MISC_EXPLOSIVE_TNT";
            UnitRegistry.names[87] = "MISC_BEACHBALL";
            UnitRegistry.names[88] = "MISC_ROPE_THICK";
            UnitRegistry.names[89] = "MISC_HELMET_SMALL";
            UnitRegistry.names[90] = "MISC_HELMET_BIG";
            UnitRegistry.names[91] = "MISC_HELMET_BOSS";
            UnitRegistry.names[92] = "MISC_EGG_SUPER_BOWL";
            UnitRegistry.names[93] = "MISC_PROP_WHITE_EGG";
        }
        // levelLoaded is cleared first, so it stays false when no resource is read.
        boolean level = false;
        levelLoaded = level;

        // Resource ids run from levelIndex + 7 up to 111, so only levelIndex below 105 is checked.
        // For example, index 104 reads resource 111 and index 105 reads nothing.
        if (level = (levelIndex + 7) < 112) {
            byte[] bytes = ResourceLoader.readBytes(levelIndex + 7);
            // Each byte is cast straight to char, so it is sign-extended. Byte 0x80 becomes
            // U+FF80, not U+0080.
            char[] chars = new char[bytes.length];
            for (int i = 0; i < chars.length; i++)
                chars[i] = (char) bytes[i];
            level = LevelParser.parse(new String(chars));
        }
        // The parse result is kept statically because setupLayers reads it later.
        levelLoaded = level;
        UnitRegistry.names = null;
        // These are the same four commands and the same condition as setupLayers. The two must
        // stay in step.
        canvas.manager.applyRule(2);
        canvas.manager.applyRule(25);
        canvas.manager.applyRule(16);
        canvas.manager.applyRule(26);
        if (level)
            Backdrop.updateMode(canvas);
        // The layout is rebuilt on every load. Its single button reports hit id 73 to onPointer.
        layers = new BoxLayout();
        IconButton button = new IconButton(7, 73);
        layers.addAnchored(button, 0, 0);
    }

    /**
     * Uses the levelLoaded left by the most recent LevelScreen.enter.
     */
    public static void setupLayers(Game canvas) {
        canvas.manager.applyRule(2);
        canvas.manager.applyRule(25);
        canvas.manager.applyRule(16);
        canvas.manager.applyRule(26);
        if (levelLoaded)
            Backdrop.updateMode(canvas);
    }

    public final void layout() {
        layers.setSize(Game.width, Game.height);
        PlayScreen.flyingBirds = null;
        MusicController.stopMusic();
        // needsInit is set only by setLevelIndex and restart, so the world is rebuilt only after
        // one of them.
        if (needsInit) {
            needsInit = false;
            started = false;
            // A restart or the next level replaces a world that is still live.
            if (world != null)
                world.dispose();
            world = new SlingshotScreen();
            world.attach(canvas);
            // The pending value reaches at most one world, because it is cleared below whether it
            // was used or not.
            if (levelLoaded) {
                world.reset(LevelParser.pending);
                pendingReset = true;
            }
            LevelParser.pending = null;
            // When this is false, pointer input and drawing skip the world, and the first update
            // queues a request instead.
            worldReady = levelLoaded;
            // world was just assigned, but its inner world and physics may still be null.
            if (world != null && world.world != null &&
                world.world.physics != null) {
                world.world.physics.refresh();
            }
        }
    }

    /**
     * Looks at the first entry of requestArgs; an empty stack counts as -1. Screen 12 keeps music
     * and sounds, screen 11 keeps only sounds, and anything else stops both.
     */
    public final void handleSelection() {
        GameBase state = (GameBase) canvas.game;
        Page screen = state.slots.requestArgs.size > 0 ? (Page) state.screens.get(
            state.slots.requestArgs.data[0x0]) : null;
        int type = (screen != null) ? screen.id : -1;
        if (type != 12) {
            MusicController.releaseMusic();
            if (type != 11)
                Sounds.stop();
        }
    }

    public final void onEvent(int x, int y) {
    }

    public final void onPointer(int action, int x, int y) {
        int hit = layers.pickAt(action, x, y);
        // A hit of 0 means no widget was hit. Only then does the pointer reach the world, and only
        // once it is ready.
        if (hit != 0) {
            if (hit == 73) {
                // queue flag and screen id on the pending stacks
                GameSlots slots = canvas.slots;
                int index = slots.requests.insertGap(slots.requests.size, 1);
                slots.requests.data[index] = 268435456;
                index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
                slots.requestArgs.data[index] = 9;
            }
        } else if (worldReady) {
            world.onEvent(action, x, y);
        }
    }

    public final void update() {
        // The first update after a rebuild does one-time work; every later call ticks the world.
        if (!started) {
            started = true;
            if (!worldReady) {
                IntList stack = canvas.slots.screenStack;
                int i=0x0;
                // looks for screen 6; the position found is not used
                for (int count = stack.size; i < count &&
                     stack.data[i] != 0x6; i++) {
                }
                GameSlots slots = canvas.slots;
                int index = slots.requests.insertGap(slots.requests.size, 1);
                slots.requests.data[index] = 536870913;
                index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
                slots.requestArgs.data[index] = 0;
            } else {
                // pendingReset is set only when levelLoaded was true, and it is consumed once.
                if (pendingReset) {
                    pendingReset = false;
                    GameBase state = (GameBase) canvas.game;
                    BaseScreen screen = (BaseScreen) state.screens.get(12);
                    // The GameSettings.birdsSeen bits are cleared here, whereas getBirdFlags sets
                    // them.
                    if (((BirdIntroScreen) screen).showBirds(world.birdMask &
                        ~GameSettings.birdsSeen, false)) {
                        GameSlots slots = canvas.slots;
                        int index = slots.requests.insertGap(slots.requests.size, 1);
                        slots.requests.data[index] = 268435456;
                        index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
                        slots.requestArgs.data[index] = 12;
                    }
                }
            }
        } else {
            world.tick();
        }
    }

    public final void render() {
        if (worldReady) {
            world.draw();
            GameBase state = (GameBase) canvas.game;
            // Top of screenStack, or 0 when the stack is empty. Id 0 is treated as no screen.
            int top = state.slots.screenStack.size > 0x0 ? state.slots.screenStack.data[state.slots.screenStack.size - 1] : 0;
            Page screen = (top == 0) ? null : (Page) state.screens.get(top);
            // HUD and count are drawn only when this screen is on top. Under an overlay such as
            // PauseScreen, only the world is drawn.
            if (screen == this) {
                layers.draw(0, 0);
                String text = Integer.toString(world.displayedScore);
                Renderer.drawText(2, text, null, 0xfffffffd, 0x3, 8192, 0);
            }
        }
    }

    public final void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
        needsInit = true;
        GameSlots slots = canvas.slots;
        // Every request appends one value to requests and one screen id to requestArgs, always
        // as a pair.
        int index = slots.requests.insertGap(slots.requests.size, 1);
        slots.requests.data[index] = 268435456;
        index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
        slots.requestArgs.data[index] = 8;
        int set=0x0;
        int setStart=0x0;
        int base=0x0;
        // Finds which of the three sets holds levelIndex using cumulative set sizes. With sizes
        // 10, 20, 30, index 12 falls in set 1. An index past all sets leaves set 0.
        for (int i=0x0; i < 3; i++) {
            setStart += GameConfig.levelsPerSet[i];
            if (levelIndex >= base && levelIndex < setStart) {
                set = i;
                break;
            }
            base = setStart;
        }
        int i=0x0;
        // The sum of the sizes of the earlier sets is the first index of the set.
        for (setStart = 0x0; i < set && i < 3; i++) {
            setStart += GameConfig.levelsPerSet[i];
        }
        // first level of a set
        if (levelIndex - setStart == 0) {
            // Sets 0, 1 and 2 give image ids 226, 228 and 230.
            SetIntroScreen.imageId = 226 + (set << 1);
            SetIntroScreen.skippable = true;
            index = slots.requests.insertGap(slots.requests.size, 1);
            slots.requests.data[index] = 268435456;
            index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
            slots.requestArgs.data[index] = 5;
        }
    }

    public final boolean tryUnlock() {
        // Stars are 3 at threeStarScore or above, 2 at twoStarScore or above, and 1 otherwise, the
        // same as getStarRating. The return value reflects only this level's update.
        boolean best = HighScores.updateLevel(levelIndex, world.displayedScore,
            (world.displayedScore >= world.threeStarScore) ? 0x3 : ((world.displayedScore >= world.twoStarScore) ? 0x2 : 0x1));
        // Writing score 0 and status 0 for the next level unlocks it, within the 105-level bound.
        if (levelIndex + 1 < 105)
            HighScores.updateLevel(levelIndex + 1, 0x0, 0x0);
        return best;
    }

    public final int getLevelIndex() {
        return IntMath.max(0x0, levelIndex);
    }

    /**
     * Subtracts the first min(currentSet, 3) set sizes from the index. The result may be negative.
     */
    public final int getIndexInSet() {
        int current = IntMath.max(0x0, levelIndex);
        int i=0x0;
        int total=0x0;
        for (; i < HighScores.currentSet &&
             i < 0x3; i++) {
            total += GameConfig.levelsPerSet[i];
        }
        return current - total;
    }

    public final boolean hasNext() {
        boolean hasNext = false;
        if ((levelIndex + 1) < 105)
            if (HighScores.getStatus(levelIndex + 1) >= 0)
                hasNext = true;
        return hasNext;
    }

    /**
     * Past the last level, index 104, nothing happens.
     */
    public final void advance() {
        int nextIndex;
        if ((nextIndex = levelIndex + 1) < 105) {
            setLevelIndex(nextIndex);
            return;
        }
    }

    final String getLevelName() {
        return HighScores.getLevelName(levelIndex);
    }

    /**
     * Requires world to have been created by layout. The same holds for the other static
     * getters.
     */
    static int getScore() {
        return world.displayedScore;
    }

    static int getStarRating() {
        return (world.displayedScore >= world.threeStarScore) ? 3 :
            ((world.displayedScore >= world.twoStarScore) ? 2 : 1);
    }

    final int getBestScore() {
        return HighScores.getScore(levelIndex);
    }

    final int getLevelStars() {
        return HighScores.getStatus(levelIndex);
    }

    static int getBirdFlags() {
        return world.birdMask | GameSettings.birdsSeen;
    }

    /**
     * Only clears the physics world; the rebuild itself waits for the next layout.
     */
    final void restart() {
        world.world.physics.clear();
        needsInit = true;
    }

    public final void onHide() {
        if (world != null && world.world != null)
            world.world.physics.refresh();
        GameSlots slots = canvas.slots;
        int index = slots.requests.insertGap(slots.requests.size, 1);
        slots.requests.data[index] = 268435456;
        index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
        slots.requestArgs.data[index] = 9;
        return;
    }

    public final void paint() {
        super.paint();
    }

    public final void handleEvent(int key) {
        super.handleEvent(key);
    }
}
