/*
 * Builds a screen of formatted text read from resources 1, 3, 4 and 5, with the version string and
 * images 222 and 223 between the parts. The text sits in a vertical scroller beside a 200-pixel
 * side panel, an edge strip and two icon buttons, all held in one BoxLayout. The layout is built
 * on the first layout call and only resized after that. Picks 64 and 67 from that layout quit or
 * queue a request. Screen 2 is drawn beneath it.
 */
package unnamed;

public final class AboutScreen extends BaseScreen {
	private BoxLayout rootPanel;
	
	public AboutScreen() {
		super(3);
	}
	
	public final void enter(int fromScreen) {
		// BaseScreen.transitionFrom has already applied rules 1 and 15 before calling this, so
		// these rules come after those.
		super.canvas.manager.applyRule(3);
		Backdrop.updateMode(super.canvas);
		super.canvas.manager.applyRule(26);
	}
	
	public final void layout() {
		// The text, scroller and buttons are built only once. Later layout calls skip to the final
		// setSize.
		if (rootPanel == null) {
			TextFormatter formatter = new TextFormatter();
			RichText text = new RichText();
			text.reserve(32768);
			text.begin();
			formatter.parse(text, ResourceLoader.load(1));
			text.addImage(222);
			formatter.parse(text, TextFactory.text("1.2.4"));
			text.addImage(223);
			formatter.parse(text, ResourceLoader.load(3));
			text.addImage(222);
			formatter.parse(text, ResourceLoader.load(4));
			text.addImage(223);
			formatter.parse(text, ResourceLoader.load(5));
			// The text must be wrapped before its width is read. The scroller's size and the
			// centring offset below both use the wrapped width.
			text.setWidth(175, true);
			Scroller scroller = new Scroller(new WidgetNode(text));
			scroller.wrapY();
			scroller.setSize(text.getWidth(), Game.height);
			scroller.update();
			rootPanel = new BoxLayout();
			BoxLayout sidePanel = new BoxLayout();
			sidePanel.setSize(200, Game.height);
			// The side panel is anchored at fraction 0,0 with no offset, so its top-left corner
			// meets the root's top-left corner.
			rootPanel.addAnchoredAt(new SurfaceNode(new MarginWidget(sidePanel)), 0, 0, 0, 0);
			SurfaceNode edge = new SurfaceNode(new EdgeStrip(Game.height));
			// The edge strip's centre sits at x 200 and half the screen height.
			rootPanel.addPivotedAt(edge, 32768, 32768, 200, Game.height / 2);
			// This centres the text in a 175 pixel column that starts at x 10. For example, a
			// width of 155 gives 10 + 10 = 20.
			rootPanel.addPivotedAt(scroller, 0, 0, 10 + (175 - text.getWidth() >> 1), 0);
			// A pivot of 32768 is one half in 16.16, so the button's centre lands at x 200, y 215.
			rootPanel.addPivotedAt(new IconButton(39, 67), 32768, 32768, 200, 215);
			IconButton exitButton = new IconButton(202, 64);
			// Anchor and pivot x are 65536 (one whole) and y is 0, so the button's top-right
			// corner meets the root's top-right corner. For example, a root 240 wide and a button
			// 30 wide give x = 210.
			rootPanel.addAnchored(exitButton, 65536, 0);
		}
		
		// This runs on every layout, so a changed Game.width or Game.height reaches every child
		// through BoxLayout.setSize.
		rootPanel.setSize(Game.width, Game.height);
	}
	
	public final void onPointer(int key, int x, int y) {
		int action;
		// Action 64 exits. Action 67 pushes the same value pair that SetIntroScreen pushes when it
		// ends.
		if ((action = rootPanel.pickAt(key, x, y)) == 64) {
			SystemUtil.quit();
		} else if (action == 67) {
			GameSlots slots = super.canvas.slots;
			// Inserting a one-slot gap at size appends to the list. The returned index is where
			// the value is written.
			int slot = slots.requests.insertGap(slots.requests.size, 1);
			slots.requests.data[slot] = 536870913;
			slot = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
			slots.requestArgs.data[slot] = 0;
		}
	}
	
	public final void update() {
		rootPanel.render();
	}
	
	public final void render() {
		((BaseScreen) super.canvas.game.screens.get(2)).render();
		Renderer.setColor(-2147483584);
		Renderer.fillClip();
		Renderer.setColor(0);
		rootPanel.draw(0, 0);
	}
}
