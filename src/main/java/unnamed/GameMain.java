package unnamed;

/**
 * Screens are registered under their ids and looked up by id elsewhere, so the order they are
 * added in does not matter.
 */
public final class GameMain extends GameBase{

	public static Game canvas;
	private int[] clipRect = new int[4];
	private int[] rotations = {0, 5, 3, 6};
	
	public final void init(){
		super.init();
		
		canvas = new Game( this, slots, manager );
		
		canvas.addScreen( new IntroScreen() );
		canvas.addScreen( new PlayScreen() );
		canvas.addScreen( new AboutScreen() );
		canvas.addScreen( new LevelSelectScreen() );
		canvas.addScreen( new SetIntroScreen() );
		canvas.addScreen( new LevelScreen() );
		canvas.addScreen( new ScoreScreen() );
		canvas.addScreen( new PauseScreen() );
		canvas.addScreen( new MenuScreen() );
		canvas.addScreen( new BirdIntroScreen() );

		IntList events = slots.requests;
		// Each request pushes one value on requests and one argument on requestArgs in the same
		// step, so the two stacks stay paired; this one carries 1.
		int eventIndex = events.insertGap( events.size, 1 );
		events.data[ eventIndex ] = 268435456;
		IntList args = slots.requestArgs;
		int argIndex = args.insertGap( args.size, 1 );
		args.data[ argIndex ] = 1;
		
		// The flag is static, so the table is filled at most once even if init runs again.
		if( !RenderSettings.sinTableBuilt ){
			RenderSettings.sinTableBuilt = true;
			// sine lookup over one full period
			RenderSettings.sinTable = new float[512];
			for( int i = 0; i < 512; i++ ){
				// The angle is 2πi/512, so i = 128 gives sin(π/2) = 1 and i = 256 gives 0.
				RenderSettings.sinTable[i] = (float)Math.sin( (i << 1) * 3.1415927F / 512.0F );
			}
		}
		MusicController.warmUp();
		
		HighScores.load();
	}


	protected final void render(){
		// Reads the top of screenStack, or 0 when the stack is empty; the tests below use the same
		// rule.
		int top = slots.screenStack.size > 0 ? slots.screenStack.data[ slots.screenStack.size - 1 ] : 0;
		if( top == 2 || (slots.screenStack.size > 0 ? slots.screenStack.data[ slots.screenStack.size - 1 ] : 0) == 13 ){
			if( slots.previousScreen == 1 || slots.previousScreen == 13 ){
				return;
			}
		}
		if( (slots.screenStack.size > 0 ? slots.screenStack.data[ slots.screenStack.size - 1 ] : 0) == 1 ){
			Renderer.setColor( -16777216 );
			Renderer.fillClip();
			return;
		}

		Renderer.getClip( clipRect );
		Renderer.blit( canvas.target, 0, 0, Game.width, Game.height, 5, 0, 0 );
		Renderer.setColor( -2147483584 );
		Renderer.fillClip();
		Renderer.setColor( 0 );
		int x = (Game.width - 113) / 2;
		int y = (Game.height - 69) / 2;
		Renderer.drawRegion(
				3, 0, 0,
				Renderer.imageWidth( 3 ), Renderer.imageHeight( 3 ),
				5, y, x
		);

		// twelve steps: four orientations times three animation frames
		int idx = IntMath.floorMod( (int)SystemUtil.ticks() / 100, 12 );
		// idx runs from 0 to 11, so idx / 3 picks one of the four entries and frame runs from 4 to
		// 6.
		int rotation = rotations[ idx / 3 ];
		x = (Game.width - 30) / 2;
		y = (Game.height - 30) / 2 + 18;
		int frame = 4 + idx % 3;

		int frameW = Renderer.imageWidth( frame );
		int frameH = Renderer.imageHeight( frame );
		// swap the two low transform bits, keep bit 2, then apply mask 5
		// Rotation 6 (110) becomes 5 and 5 ^ 5 = 0; rotation 3 becomes 3, then 6; rotation 0 becomes 5.
		int turned = rotation & 4 | rotation >> 1 & 1 | (rotation & 1) << 1;

		Renderer.drawRegion( frame, 0, 0, frameW, frameH, ((turned ^ 5) & 7), y, x );
	}

	
}
