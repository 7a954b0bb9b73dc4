package unnamed;

public final class MainMenuScreen extends BaseScreen {
	private BoxLayout rootPanel;
	
	public MainMenuScreen() {
		super(3);
	}
	
	public final void loadLevel(int levelId) {
		super.canvas.engine.send(3);
		Backdrop.updateMode(super.canvas);
		super.canvas.engine.send(26);
	}
	
	/**
	 * The panel tree is built only once; later calls only resize it to the screen.
	 */
	public final void prepare() {
		if (rootPanel == null) {
			CodeGen codeGen = new CodeGen();
			CodeBuffer buffer;
			(buffer = new CodeBuffer()).reserve(32768);
			buffer.begin();
			codeGen.add(buffer, ResourceLoader.load(1));
			buffer.emit(222);
			codeGen.add(buffer, TextFactory.text("1.2.4"));
			buffer.emit(223);
			codeGen.add(buffer, ResourceLoader.load(3));
			buffer.emit(222);
			codeGen.add(buffer, ResourceLoader.load(4));
			buffer.emit(223);
			codeGen.add(buffer, ResourceLoader.load(5));
			buffer.emit(175, true);
			Scroller scroller;
			(scroller = new Scroller(new WidgetNode(buffer))).init();
			scroller.setSize(buffer.size(), Game.screenHeight);
			scroller.resetLimits();
			rootPanel = new BoxLayout();
			BoxLayout sidePanel;
			(sidePanel = new BoxLayout()).setSize(200, Game.screenHeight);
			rootPanel.setSizeAndOffset(new SurfaceNode(new MarginWidget(sidePanel)), 0, 0, 0, 0);
			SurfaceNode spacer = new SurfaceNode(new SpacerWidget(Game.screenHeight));
			// The spacer's centre sits at x 200 and half the screen height.
			rootPanel.setOffsetBounds(spacer, 32768, 32768, 200, Game.screenHeight / 2);
			// This centres the buffer in a 175 pixel column that starts at x 10. For example, a
			// width of 155 gives 10 + 10 = 20.
			rootPanel.setOffsetBounds(scroller, 0, 0, 10 + (175 - buffer.size() >> 1), 0);
			rootPanel.setOffsetBounds(ActionButton.create(39, 67), 32768, 32768, 200, 215);
			ActionButton exitButton = ActionButton.create(202, 64);
			// Anchor 65536, 0 places the exit button at the top right corner.
			rootPanel.addAnchored(exitButton, 65536, 0);
		}
		
		rootPanel.setSize(Game.screenWidth, Game.screenHeight);
	}
	
	public final void onPointer(int key, int x, int y) {
		int action;
		// Action 64 exits. Action 67 pushes the same value pair that CreditsScreen pushes when it
		// ends.
		if ((action = rootPanel.pickAt(key, x, y)) == 64) {
			ArrayUtil.exit();
		} else if (action == 67) {
			GameSlots slots = super.canvas.slots;
			int slot = slots.secondStack.insertGap(slots.secondStack.size, 1);
			slots.secondStack.data[slot] = 536870913;
			slot = slots.thirdStack.insertGap(slots.thirdStack.size, 1);
			slots.thirdStack.data[slot] = 0;
		}
	}
	
	public final void update() {
		rootPanel.render();
	}
	
	public final void render() {
		((BaseScreen) (Page) super.canvas.screens.table.get(2)).render();
		Renderer.setFlags(-2147483584);
		ClipRegion.reset();
		Renderer.setMode(0);
		rootPanel.draw(0, 0);
	}
}
