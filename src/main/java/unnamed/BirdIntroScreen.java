package unnamed;

/**
 * Birds drawn over the level screen (id 8): at the start of a level the birds not seen yet, and
 * from the pause menu the bird guide. GameSettings.birdsSeen holds the birds seen, bit c for bird
 * type 55 + c.
 */
public final class BirdIntroScreen extends BaseScreen {
    private BoxLayout ui;
    private int birds;
    private boolean intro;

    public BirdIntroScreen() {
        super(12);
    }

    /**
     * Keeps the birds of flags to show. False when there are none, and then the screen is not
     * pushed.
     */
    public final boolean showBirds(int flags, boolean fromMenu) {
        birds = flags & 31;
        intro = !fromMenu;
        return birds != 0;
    }

    public final void enter(int fromScreen) {
        LevelScreen.setupLayers(canvas);
    }

    public final void layout() {
        ui = new BoxLayout();
        ui.addChild(new SurfaceNode(new DialogPanel()));
        GridLayout row = new GridLayout(5, 16, 0);
        for (int c = 0; c < 5; c++)
            if ((birds & 1 << c) != 0)
                row.addChild(new SpriteNode(Unit.indexForType(55 + c, null)));
        ui.addAnchoredAt(row, 32768, 32768, 0, 21);
        ui.addAnchoredAt(new IconButton(10, 66), 32768, 32768, 0, 89);
        // A tap anywhere closes it, as the resume button does.
        DragButton close = new DragButton();
        close.setDefaultResult();
        close.setSize(Game.width, Game.height);
        ui.addAnchored(close, 0, 0);
        ui.setSize(Game.width, Game.height);
    }

    public final void onPointer(int action, int x, int y) {
        if (ui.pickAt(action, x, y) == 66) {
            // Birds introduced count as seen from now on.
            if (intro) {
                GameSettings.birdsSeen |= birds;
                HighScores.saveSettings();
            }
            GameSlots slots = canvas.slots;
            int index = slots.requests.insertGap(slots.requests.size, 1);
            slots.requests.data[index] = 536870913;
            index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
            slots.requestArgs.data[index] = 0;
        }
    }

    public final void update() {
        ui.render();
    }

    public final void render() {
        ((BaseScreen) canvas.game.screens.get(8)).render();
        Renderer.setColor(0x80000040);
        Renderer.fillClip();
        Renderer.setColor(0);
        ui.draw(0, 0);
    }
}
