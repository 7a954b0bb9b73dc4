/*
 * Runs a timed intro. Each update adds 20 to timer, and each time the timer passes 3000 the step
 * advances and the timer restarts. From the second advance on, update queues a request with
 * argument 2, turns vibration on and saves the settings. render draws image 224 + step centred on
 * the screen.
 */
package unnamed;

public final class IntroScreen extends BaseScreen{

	private int timer;
        private int step;
        private int[] bounds = new int[4];

	public IntroScreen(){
		super( 1 );
	}

	public final void enter( int fromScreen ){

		super.canvas.manager.applyRule( 4 );
		super.canvas.manager.applyRule( 3 );
                Game game = super.canvas;
                Backdrop.updateMode(game);
                game.manager.applyRule( 26 );
	}
	
	public final void onPointer( int type, int x, int y ){

	}
	
	public final void update(){
		this.timer = this.timer + 20;
		// The first pass over 3000 comes after 151 updates, since 151 × 20 = 3020.
		if( this.timer > 3000 ){
                    step++;
                    if( step > 1 ){
				GameSlots slots = canvas.slots;
				IntList events = slots.requests;
				int eventIndex = events.insertGap( events.size, 1 );
				events.data[ eventIndex ] = 805306368;
				IntList args = slots.requestArgs;
				int argIndex = args.insertGap( args.size, 1 );
				args.data[ argIndex ] = 2;
                                                                
				GameSettings.vibrateOn = true;
                                // persist the settings as record 2
                                HighScores.saveSettings();
			}
			timer = 0;
		}

	}
	
	public final void render(){
	

		if( step == 0 ){
			Renderer.setColor( -1 );
		}
                
                // bounds[0] and bounds[1] are never set, so they stay 0 and the image is centred
                // on the whole screen.
                bounds[2] = Game.width;
                bounds[3] = Game.height;
                
                // Shifting left 15 and then right 16 halves the gap, so a screen 240 wide and an
                // image 100 wide give an x offset of 70.
                int frame = 224 + step;
                // centre the image inside bounds
		Renderer.drawImage( frame, bounds[0] + (bounds[2] - Renderer.imageWidth(frame) << 15 >> 16), bounds[1] + (bounds[3] - Renderer.imageHeight(frame) << 15 >> 16));
	}
}
