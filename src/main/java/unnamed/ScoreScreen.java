package unnamed;

/**
 * Result of a level, drawn over the level screen (id 8). levelCleared is true for a cleared level
 * and false for a failed one.
 */
public final class ScoreScreen extends BaseScreen {
    public static boolean levelCleared;

    private BoxLayout ui;

    public ScoreScreen() {
        super(11);
    }

    private LevelScreen level() {
        return (LevelScreen) canvas.game.screens.get(8);
    }

    public final void enter(int fromScreen) {
        LevelScreen.setupLayers(canvas);
        // A cleared level records its score and stars and unlocks the next level.
        if (levelCleared)
            level().tryUnlock();
    }

    /**
     * The panel is centred; offsets are from the screen centre. Stars, score and best score fill
     * the panel body, and the buttons sit on its bottom edge.
     */
    public final void layout() {
        LevelScreen level = level();
        ui = new BoxLayout();
        ui.addChild(new SurfaceNode(new DialogPanel()));
        ui.addAnchoredAt(new SurfaceNode(new TextLabel(3, level.getLevelName())), 32768, 32768, 0, -61);
        int stars = levelCleared ? LevelScreen.getStarRating() : 0;
        // Image 12 is a lit star and 13 an empty one.
        for (int i = 0; i < 3; i++)
            ui.addAnchoredAt(new SpriteNode(i < stars ? 12 : 13), 32768, 32768, i * 30 - 30, -6);
        ui.addAnchoredAt(new SurfaceNode(new TextLabel(2, "Score: " + LevelScreen.getScore())), 32768, 32768, 0, 21);
        ui.addAnchoredAt(new SurfaceNode(new TextLabel(2, "Best: " + level.getBestScore())), 32768, 32768, 0, 46);
        ui.addAnchoredAt(new IconButton(9, 71), 32768, 32768, -60, 89);
        ui.addAnchoredAt(new IconButton(11, 70), 32768, 32768, 0, 89);
        if (level.hasNext())
            ui.addAnchoredAt(new IconButton(10, 74), 32768, 32768, 60, 89);
        ui.setSize(Game.width, Game.height);
    }

    private void pop() {
        GameSlots slots = canvas.slots;
        int index = slots.requests.insertGap(slots.requests.size, 1);
        slots.requests.data[index] = 536870913;
        index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
        slots.requestArgs.data[index] = 0;
    }

    public final void onPointer(int action, int x, int y) {
        int hit = ui.pickAt(action, x, y);
        if (hit == 70) {
            // replay, as the pause menu does it
            level().restart();
            pop();
        } else if (hit == 71 || hit == 74) {
            // Both leave the level too. The next level is then pushed as the level list pushes it.
            pop();
            pop();
            if (hit == 74)
                level().advance();
        }
    }

    public final void update() {
        ui.render();
    }

    public final void render() {
        level().render();
        Renderer.setColor(0x80000040);
        Renderer.fillClip();
        Renderer.setColor(0);
        ui.draw(0, 0);
    }
}
