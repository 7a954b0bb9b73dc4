package unnamed;

public final class PlayScreen extends BaseScreen{

	private BoxLayout ui = new BoxLayout();
	private int tick = 0;

	public static FlyingBirds flyingBirds;
	
	public PlayScreen(){
		super( 2 );
                
		IconButton quitButton = new IconButton(202, 64);
		IconButton playButton = new IconButton(212, 65);

		SoundToggle audioToggle = new SoundToggle(); 

		IconButton moreButton = new IconButton(203, 69);

		SpriteNode title = new SpriteNode( 211 );

		ui.addAnchoredAt( title, 0x8000, 0, 0, 20 );
		ui.addAnchored( quitButton, 0x10000, 0 );
		ui.addAnchoredAt( playButton, 0x8000, 0x8000, 0, 20 );
		ui.addAnchoredAt( audioToggle, 0, 0, 10, Game.height-40 );
		ui.addAnchoredAt( moreButton, 0, 0, 60, Game.height-40 );
	}

	public final void enter( int fromScreen ){
		
		super.canvas.manager.applyRule( 3 );

                Backdrop.updateMode(super.canvas);
		canvas.manager.applyRule( 26 );

		// The pool is static and made once; update and render read it without a null check, so
		// this must run first.
		if(flyingBirds == null) flyingBirds = new FlyingBirds();
	}

	public final void layout(){
		ui.setSize( Game.width, Game.height );
		MusicController.playMusic();

	}
	
	public final void onEvent( int type, int subtype ){
		ui.pick( type, subtype );
	}

	public final void onPointer( int type, int x, int y ){
		int action = ui.pickAt( type, x, y );

		if( action == 64 ){
			SystemUtil.quit();
		} else if( action == 65 ){
			GameSlots slots = super.canvas.slots;
			
			IntList events = slots.requests;
			int eventIndex = events.insertGap( events.size, 1 );
			events.data[ eventIndex ] = 268435456;
			IntList args = slots.requestArgs;
			int argIndex = args.insertGap( args.size, 1 );
			args.data[ argIndex ] = 7;
		} else if( action == 69 ){
			
			GameSlots slots = super.canvas.slots;
			
			IntList events = slots.requests;
			int eventIndex = events.insertGap( events.size, 1 );
			events.data[ eventIndex ] = 268435456;
			IntList args = slots.requestArgs;
			int argIndex = args.insertGap( args.size, 1 );
			args.data[ argIndex ] = 3;
		
		}
	}
	
	public final void update(){
		ui.render();
		
		FlyingBirds pool = flyingBirds;
		// The spawn timer and every bird's elapsed time both move 33 per update, the same step that
		// tick uses.
		pool.spawnTimer = pool.spawnTimer - 33;
		for( int i = 0; i < pool.birds.length; i++ ){
			if( pool.birds[i].elapsed < pool.birds[i].duration ){
				pool.birds[i].elapsed = pool.birds[i].elapsed + 33;
				// Clamping makes elapsed land exactly on duration, which the equality tests below and
				// in render rely on.
				if( pool.birds[i].elapsed >= pool.birds[i].duration ){
					pool.birds[i].elapsed = pool.birds[i].duration;
				}
			}
			// Only idle birds respawn, and only when the timer has run out and birdsSeen has bits
			// set; bits 0 to 4 pick the allowed kinds.
			if( (GameSettings.birdsSeen > 0) && (pool.birds[i].elapsed == pool.birds[i].duration) && (pool.spawnTimer <= 0) ){
				// size is 0.40 to 0.89; for size 0.5 the flight lasts 4000, about 122
				// updates of 33.
				float size = (40 + SystemUtil.nextInt( 50 ))/100.0f;
				int duration = (int)(8000 * size);
				int kind;
				// pick a random kind whose bit is set in the birdsSeen mask
				while( true ){
					kind = SystemUtil.nextInt( 5 );
					if( (kind < 0) || (kind > 4) ){
					} else {
						if( ((GameSettings.birdsSeen) & (1 << kind)) != 0 ){
							break;
						}
					}
				}
				int imageId = Unit.indexForType( 55 + kind, null );
				FlyingBird p = pool.birds[i];
				int width = (int)(Game.width * size);
				// Arc height runs from 0.3 of the screen height up to about 0.66 at the largest size.
				int height = (int)(Game.height * 0.3f + Game.height * 0.4f * size);
				p.elapsed = 0;
				p.duration = duration;
				p.imageId = imageId;
				p.width = width;
				p.height = height;
				// parabola whose apex is at the middle of the flight
				float rise = p.height;
				float half = -p.width * 0.5f;
				// This puts the curve at full height at both ends and at zero in the middle; a
				// width of 200 gives half = -100 and gravity = height / 10000.
				p.gravity = rise / (half * half);
				p.offsetX = (int)(0.2f * Game.width);
				// Gives a horizontal shift, added to the drawn x, in the range from -0.2 to under
				// +0.2 of the screen width.
				p.offsetX = SystemUtil.nextInt( p.offsetX << 1 ) - p.offsetX;
				// The next spawn waits 2000 to 3999 units of the same 33-step clock.
				pool.spawnTimer = 2000 + SystemUtil.nextInt( 2000 );
			}
		}
		tick += 33;
	}
	
	public final void render(){

		Renderer.setRenderMode( 2 );

		Canvas.setFrame( Backdrop.TILE_IDS[ 3 ][ Backdrop.getMode() ] );
		Canvas.flush();
		Canvas.setColor( -1 );
		Canvas.setBlend( 0, 1 );

		Canvas.setBlend( 1, 1 );
		Canvas.save();
		// The hills move 256 units over 15000 ticks and the ground over 17500, so the two layers
		// scroll at different speeds.
		Canvas.translate( tick % 15000 / 15000.0f * 256, Game.height * 0.9f );
		Backdrop.drawHills();
		Canvas.restore();
		
		FlyingBirds pool = flyingBirds;
		for( int i = 0; i < pool.birds.length; i++ ){
			if( pool.birds[i].elapsed != pool.birds[i].duration ){
				FlyingBird p = pool.birds[i];
				// This maps elapsed from 0..duration onto -width/2..+width/2 around the screen centre.
				float dx = (float)p.width * p.elapsed / p.duration - p.width * 0.5f;
				float dy = p.gravity * dx * dx;
				Canvas.drawImage( p.imageId, dx + Game.width * 0.5f + p.offsetX, dy + Game.height - p.height );
			}
		}
		
		Canvas.save();
		Canvas.translate( tick % 17500 / 17500.0f * 256, Game.height * 0.9f );
		Backdrop.drawGround();
		Canvas.restore();

		
		// The UI is drawn in mode 1, after the scene that was drawn in mode 2.
		Renderer.setRenderMode( 1 );
		ui.draw( 0, 0 );
	}
	
}
