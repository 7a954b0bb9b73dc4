package unnamed;

public final class MenuScreen extends BaseScreen{

	private BoxLayout ui;
	private Scroller levelList;
	
	public MenuScreen(){
		super( 7 );
	}

	public final void loadLevel( int fromScreen ){
		
		super.canvas.manager.show( 3 );
		super.canvas.manager.show( 22 );

		// Coming from screen number 8 or above, the level world is released and the static
		// reference is cleared.
		if( fromScreen >= 8 ){
			LevelScreen.world.release();
			LevelScreen.world = null;
		}

	}
	
	public final void layout(){
		
		ui = new BoxLayout();
		BoxLayout pages = new BoxLayout();
		levelList = new Scroller( pages, 3 );
		levelList.setSize(Game.width, Game.height);
		
                levelList.refresh();
                
		for( int i = 0; i < 3; i++ ){
			
                    LevelCard card = new LevelCard(i);
                    Widget widget = card;

                    card.update();

                    // Each card is centred in its own page: x = i * width + (width - cardWidth) /
                    // 2.
                    pages.setSizeAndOffset(widget, 0, 0x8000, (i * Game.width) + ((Game.width - widget.bounds[ 2 ]) >> 1), 0);
                }

                pages.setSize( 3 * Game.width, Game.height );

		ui.setSize( levelList, 0x8000, 0 );

		ActionButton quitButton = ActionButton.create( 202, 64 );
		ActionButton backButton = ActionButton.create( 201, 67 );


		ui.setSize( quitButton, 0x10000, 0 );
		ui.setSize( backButton, 0, 0x10000 );

		ui.setSize( Game.width, Game.height );
                
                // The list opens on the page stored as the bonus total, so it matches the last
                // chosen set.
                levelList.snapToPage(HighScores.getBonusTotal());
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
				GameSlots q = super.canvas.slots;
				
				IntStack events = q.secondStack;
				int eventIndex = events.reserve( events.size, 1 );
				events.values[ eventIndex ] = 536870913;
				IntStack args = q.thirdStack;
				int argIndex = args.reserve( args.size, 1 );
				args.values[ argIndex ] = 0;
			} else if( (action) >= 200 ){

				GameSlots q = super.canvas.slots;
				
				IntStack events = q.secondStack;
				int eventIndex = events.reserve( events.size, 1 );
				events.values[ eventIndex ] = 268435456;
				IntStack args = q.thirdStack;
				int argIndex = args.reserve( args.size, 1 );
				args.values[ argIndex ] = 4;
				
				HighScores.setBonusTotal( action - 200);
				
                                HighScores.save();
                        }
		
	}
	
	public final void update(){
		
		ui.render();
		
	}
	
	public final void render(){

		// 0x10000 marks the end of the scroll, so a is clamped to 0..1, and round(a * 2) gives
		// page 0, 1 or 2.
		float a = (float)1.0f * levelList.getProgress() / (float)0x10000;
		if( a > 1.000000f ){
		  a = 1.000000f;
		} else if( a < 0.000000f ){
		  a = 0.000000f;
		}

		int b = (int)Math.floor( a * 2 + 0.500000f );

		final int levelSetCount = 3;
		
		LevelSelectScreen.drawProgress( a * 2 );
		ui.draw( 0, 0 );

		// 39 is three dots of 13, the same width the level screen uses with levelCount * 13, so
		// the row is centred.
		int c = Graphics.getLayoutGap() - 39;
		c = c >> 1;
		int d = Graphics.getLayoutHeight() - 15;

		// page indicator dots, the current one highlighted
		for( int i = 0; i < levelSetCount; i++ ){
			int e = 220 + ((i == b) ? 1 : 0);
			Graphics.drawImage( e, c, d );
			c = c + Graphics.getImageWidth(e);
		}
	}
}
