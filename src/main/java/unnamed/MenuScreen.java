/*
 * Shows the three level sets as cards on a sideways scroller, with quit and back buttons. Choosing
 * a card stores and saves that set as the current one and queues a request with argument 4; back
 * queues a request with argument 0. render shares LevelSelectScreen's backdrop and passes it the
 * scroll position, so the colour blends between sets while scrolling, then draws three page dots.
 */
package unnamed;

public final class MenuScreen extends BaseScreen{

	private BoxLayout ui;
	private Scroller levelList;
	
	public MenuScreen(){
		super( 7 );
	}

	public final void enter( int fromScreen ){
		
		super.canvas.manager.applyRule( 3 );
		super.canvas.manager.applyRule( 22 );

		// Coming from a screen id of 8 or more disposes the level world, as the level select
		// screen does.
		if( fromScreen >= 8 ){
			LevelScreen.world.dispose();
			LevelScreen.world = null;
		}

	}
	
	public final void layout(){
		
		ui = new BoxLayout();
		BoxLayout pages = new BoxLayout();
		levelList = new Scroller( pages, 3 );
		levelList.setSize(Game.width, Game.height);
		
                levelList.update();
                
		for( int i = 0; i < 3; i++ ){
			
                    LevelCard card = new LevelCard(i);

                    card.update();

                    // Card i is centred within the i-th screen-wide slot, so a card 180 wide on a
                    // screen 240 wide sits at x = 30 + 240i.
                    pages.addAnchoredAt(card, 0, 0x8000, (i * Game.width) + ((Game.width - card.bounds[ 2 ]) >> 1), 0);
                }

                pages.setSize( 3 * Game.width, Game.height );

		ui.addAnchored( levelList, 0x8000, 0 );

		IconButton quitButton = new IconButton( 202, 64 );
		IconButton backButton = new IconButton( 201, 67 );


		ui.addAnchored( quitButton, 0x10000, 0 );
		ui.addAnchored( backButton, 0, 0x10000 );

		ui.setSize( Game.width, Game.height );
                
                // The list opens on the page stored as the current set, so it matches the last
                // chosen set.
                levelList.snapToPage(HighScores.getCurrentSet());
                MusicController.playMusic();

	}
	
	public final void onEvent( int type, int subtype ){
		
		ui.pick( type, subtype );
		
	}

	public final void onPointer( int type, int x, int y ){
		
		int action = ui.pickAt( type, x, y );

                if( action == 64 ){
                  SystemUtil.quit();
                } else if( action == 67 ){
				GameSlots slots = super.canvas.slots;
				
				IntList events = slots.requests;
				int eventIndex = events.insertGap( events.size, 1 );
				events.data[ eventIndex ] = 536870913;
				IntList args = slots.requestArgs;
				int argIndex = args.insertGap( args.size, 1 );
				args.data[ argIndex ] = 0;
			} else if( (action) >= 200 ){

				// Actions from 200 up map to set action - 200, so 202 picks set 2; the request is
				// queued before the set is stored and saved.
				GameSlots slots = super.canvas.slots;
				
				IntList events = slots.requests;
				int eventIndex = events.insertGap( events.size, 1 );
				events.data[ eventIndex ] = 268435456;
				IntList args = slots.requestArgs;
				int argIndex = args.insertGap( args.size, 1 );
				args.data[ argIndex ] = 4;
				
				HighScores.setCurrentSet( action - 200);
				
                                HighScores.save();
                        }
		
	}
	
	public final void update(){
		
		ui.render();
		
	}
	
	public final void render(){

		// 0x10000 marks the end of the scroll, so position is clamped to 0..1, and
		// round(position * 2) gives page 0, 1 or 2.
		float position = levelList.getScrollFraction() / (float)0x10000;
		if( position > 1f ){
		  position = 1f;
		} else if( position < 0f ){
		  position = 0f;
		}

		// Halfway along the scroll, 0.5 × 2 + 0.5 = 1.5, which floors to page 1.
		int currentPage = (int)Math.floor( position * 2 + 0.5f );

		final int levelSetCount = 3;
		
		// Doubling maps the clamped 0..1 onto 0..2, so a quarter of the way along gives 0.5,
		// halfway between colors[0] and colors[1].
		LevelSelectScreen.drawBackground( position * 2 );
		ui.draw( 0, 0 );

		// 39 is three dots of 13, the same width the level screen uses with pageCount * 13, so
		// the row is centred.
		int dotX = Renderer.screenWidth() - 39;
		dotX = dotX >> 1;
		int dotY = Renderer.screenHeight() - 15;

		// page indicator dots, the current one highlighted
		for( int i = 0; i < levelSetCount; i++ ){
			int dotImage = 220 + ((i == currentPage) ? 1 : 0);
			Renderer.drawImage( dotImage, dotX, dotY );
			dotX = dotX + Renderer.imageWidth(dotImage);
		}
	}
}
