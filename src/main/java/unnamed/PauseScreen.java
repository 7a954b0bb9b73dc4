/*
 * Shows a pause overlay on top of the level screen. The constructor places a 110-wide left column,
 * an edge strip, the buttons and a sound toggle, with a drag area over the rest of the width.
 * onPointer turns hit ids into request pairs appended to slots.requests and slots.requestArgs.
 * render draws screen 8 first, covers it with a fill over the clip, then draws the buttons and the
 * level name.
 */
package unnamed;

public final class PauseScreen extends BaseScreen {
    private BoxLayout buttons;

    public PauseScreen() {
        super(9);
        buttons = new BoxLayout();

        BoxLayout stack = new BoxLayout();
        stack.setSize(110, Game.height);
        SurfaceNode wrapper = new SurfaceNode(new MarginWidget(stack));
        buttons.addAnchoredAt(wrapper, 0, 0, 0, 0);
        // Positions below use Game.height as read at construction; layout later resizes only the
        // container.
        EdgeStrip edge = new EdgeStrip(Game.height);
        SurfaceNode node = new SurfaceNode(edge);
        // Every child is placed with the same pivot pair; the first button shares this point with
        // the edge strip, at x 110 and half the height down.
        buttons.addPivotedAt(node, 32768, 32768, 110, Game.height / 2);
        IconButton play = new IconButton(10, 66);
        buttons.addPivotedAt(play, 32768, 32768, 110, Game.height / 2);
        IconButton restart = new IconButton(11, 70);
        buttons.addPivotedAt(restart, 32768, 32768, 49, 85);
        IconButton levels = new IconButton(9, 71);
        buttons.addPivotedAt(levels, 32768, 32768, 49, 150);
        SoundToggle toggle = new SoundToggle();
        buttons.addPivotedAt(toggle, 32768, 32768, 24, Game.height - 25);
        IconButton birds = new IconButton(8, 72);
        buttons.addPivotedAt(birds, 32768, 32768, 74, Game.height - 25);
        DragButton drag = new DragButton();
        drag.setDefaultResult();

        // The drag area takes the width not used by the 110-wide column.
        drag.setSize(Game.width - 110, Game.height);

        buttons.addAnchored(drag, 65536, 0);
    }

    public final void enter(int fromScreen) {
        // Uses the level screen's backdrop commands, so the menu follows the levelLoaded of the last
        // LevelScreen.enter.
        LevelScreen.setupLayers(canvas);
    }

    public final void layout() {
        buttons.setSize(Game.width, Game.height);
    }

    public final void onPointer(int action, int x, int y) {
        int hit = buttons.pickAt(action, x, y);
        if (hit == 64) {
            SystemUtil.quit();
            return;
        }
        // Queues value 536870913 with argument 0, the same pair LevelScreen.update queues when its
        // world is not ready.
        if (hit == 66) {
            GameSlots slots = canvas.slots;
            int index = slots.requests.insertGap(slots.requests.size, 1);
            slots.requests.data[index] = 536870913;
            index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
            slots.requestArgs.data[index] = 0;
            return;
        }
        if (hit == 70) {
            // Marks the level for a rebuild on its next layout, then queues the same request as
            // hit 66.
            LevelScreen screen = (LevelScreen) canvas.game.screens.get(8);
            screen.restart();
            GameSlots slots = canvas.slots;
            int index = slots.requests.insertGap(slots.requests.size, 1);
            slots.requests.data[index] = 536870913;
            index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
            slots.requestArgs.data[index] = 0;
            return;
        } else {
            if (hit == 71) {
                // leaves two screens
                GameSlots slots = canvas.slots;
                int index = slots.requests.insertGap(slots.requests.size, 1);
                slots.requests.data[index] = 536870913;
                index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
                slots.requestArgs.data[index] = 0;
                slots = canvas.slots;
                index = slots.requests.insertGap(slots.requests.size, 1);
                slots.requests.data[index] = 536870913;
                index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
                slots.requestArgs.data[index] = 0;
                return;
            } else if (hit == 72) {
                // These flags include the birdsSeen bits and are passed with true, unlike the call in
                // LevelScreen.update.
                int flags = LevelScreen.getBirdFlags();
                BirdIntroScreen birdIntro = (BirdIntroScreen)canvas.game.screens.get(12);
                // Screen id 12 is queued with 268435456 only when showBirds returns true.
                if (birdIntro.showBirds(flags, true)) {
                    GameSlots slots = canvas.slots;
                    int index = slots.requests.insertGap(slots.requests.size, 1);
                    slots.requests.data[index] = 268435456;
                    index = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
                    slots.requestArgs.data[index] = 12;
                }
            }
        }
    }

    public final void update() {
        buttons.render();
    }

    public final void render() {
        BaseScreen levelScreen = (BaseScreen) canvas.game.screens.get(8);
        // The level is drawn first so that the fill and the buttons land over it.
        levelScreen.render();

        Renderer.setColor(0x80000040);
        Renderer.fillClip();
        // Color is set to 0 before the buttons are drawn.
        Renderer.setColor(0);
        buttons.draw(0, 0);

        int[] data = new int[4];
        data[0] = 0;
        data[1] = 0;
        data[2] = 105;
        data[3] = 50;

        // The name comes from screen 8's level index and is drawn with text id 3 and the array 0,
        // 0, 105, 50.
        LevelScreen screen = (LevelScreen) canvas.game.screens.get(8);
        String name = screen.getLevelName();
        Renderer.drawText(3, name, data, 0, 0, 4096, 4096);
    }
}
