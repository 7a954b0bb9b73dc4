/*
 * Lists the levels of the current set as sideways-scrolling pages of up to 15 buttons, with quit
 * and back buttons on top. layout builds the pages and opens on the page that holds LevelScreen's
 * current index. onPointer turns a button action into a global level index and, if that level is
 * unlocked, passes it to LevelScreen. drawBackground is shared with MenuScreen and blends the
 * backdrop colour for a fractional set position.
 */
package unnamed;

public final class LevelSelectScreen extends BaseScreen{

	private BoxLayout ui;
	private Scroller levelList;
	private int pageCount;
	private int totalLevels;

	public LevelSelectScreen(){
		super( 4 );
	}

	public final void enter( int fromScreen ){
                
		super.canvas.manager.applyRule( 3 );

		// Entering from a screen id of 8 or more disposes the level world and clears the static
		// reference.
		if( fromScreen >= 8 ){
			LevelScreen.world.dispose();
			LevelScreen.world = null;
		}

	}
	
	public final void layout(){
		
		ui = new BoxLayout();
		BoxLayout pages = new BoxLayout();
                
                // Integer division drops the remainder, so 30 levels give 2 pages and 14 levels
                // give none.
                pageCount = GameConfig.levelsPerSet[HighScores.getCurrentSet()] / 15;
                totalLevels = GameConfig.levelsPerSet[HighScores.getCurrentSet()];
		// one page per 15 levels: three rows of five buttons
		for( int i = 0; i < pageCount; i++ ){
                        GridLayout page = new GridLayout( 1, 0, 16 );

			// The button image cycles through three images by set, so set 4 uses 204 + 1 = 205.
			int buttonImage = 204 + (HighScores.getCurrentSet() % 3);
			int level = i * 15;
			// level keeps counting across rows and pages and stops at totalLevels, so the last page
			// can be part-filled.
			for( int a = 0; (a < 3) && (level < totalLevels); a++ ){
				GridLayout row = new GridLayout( 5, 16, 0 );
				for( int b = 0; (b < 5) && (level < totalLevels); b++ ){

					row.addChild( new LevelButton( buttonImage, HighScores.getCurrentSet(), level++ ) );
				}
				row.update();
				page.addChild( row );
			}

			page.update();
			
			// Page i sits i screen widths across, centred in its own slot and 8 down; a page 200
			// wide on a screen 240 wide starts 20 into its slot.
			pages.addAnchoredAt( page, 0, 0, (i * Game.width) + ((Game.width - page.bounds[ 2 ]) >> 1), 8);
			
		}

		pages.setSize( pageCount * Game.width, Game.height );

		Scroller scroller = new Scroller( pages, pageCount );
		scroller.setSize(Game.width, Game.height);
		scroller.update();

		ui.addAnchored( scroller, 0x8000, 0 );

		IconButton quitButton = new IconButton( 202, 64);
		IconButton backButton = new IconButton( 201, 67 );

		ui.addAnchored( quitButton, 0x10000, 0 );
		ui.addAnchored( backButton, 0, 0x10000 );

		levelList = scroller;

		ui.setSize( Game.width, Game.height );
                
                // An index in the set of 17 opens page 1, since 17 / 15 = 1.
                scroller.snapToPage( ((LevelScreen)super.canvas.game.screens.get( 8 )).getIndexInSet() / 15 );
                MusicController.playMusic();

	}
	
	public final void onEvent( int type, int subtype ){
        ui.pick( type, subtype );

	}

	public final void onPointer( int type, int x, int y ){

		int action = ui.pickAt( type, x, y );

                // 64 quits, and 67 queues a request with argument 0, pushing onto requests and
                // requestArgs together so they stay paired; actions of 100 and up carry 100 plus
                // an index within the set.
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
                    } else if( (action) >= 100 ){
   
                                // levels of the earlier sets come before this one
                                int currentSet = HighScores.currentSet;
                                int total = 0;
                                // This turns a set-local button into a global index; with sets of
                                // 30 and 45 and currentSet 1, action 103 gives 30 + 3 = 33.
                                for( int set = 0; set < currentSet && set < 3; set++ ){
                                    total += GameConfig.levelsPerSet[set];
                                }
                                
                                int levelIndex = total + (action - 100);
                                
                                // A locked level does nothing; for an unlocked one the music is
                                // released before LevelScreen gets the index.
                                if( HighScores.isUnlocked(levelIndex) ){
                                        MusicController.releaseMusic();
                                        ((LevelScreen)canvas.game.screens.get( 8 )).setLevelIndex( levelIndex );
                                }

                            }

                    }

                    public final void update(){

                        ui.render();

                    }

                    public static void drawBackground(float progress){

                    // page rounds progress to the nearest whole number, so 1.5 gives 2 and 1.4
                    // gives 1; it picks the frame pair below.
                    int page = (int)Math.floor(progress + 0.5f);

                    int[] colors = Backdrop.TILE_IDS[5];
                    int color = colors[2];

                    // blend between neighbouring colours for fractional progress
                    if( progress < 2.0f ){
                      // With progress 0.5, index 0 and fraction 0.5 blend colors[0] and colors[1];
                      // at 2.0 or more the branch is skipped and colors[2] is kept, so index + 1
                      // never goes past 2.
                      int index = (int)Math.floor(progress);
                      float fraction = progress - (float)Math.floor(progress);
                      color = ColorUtil.lerp(colors[index], colors[index + 1], fraction);
                    }

                    Renderer.setColor( color );

                    int[] rect = {0,0,Game.width,Game.height};

                    // The same 200 by 240 region is drawn twice, once ending at the horizontal
                    // centre and once starting there, the second time with transform 2.
                    Renderer.drawRegion( 213, 0, 0, 200, 240, 0, Game.width / 2 - 200, 0 );
                    Renderer.drawRegion( 213, 0, 0, 200, 240, 2, Game.width / 2, 0 );

                    // Frames come in pairs per page: page 1 uses 216 at the bottom left and 217 at
                    // the bottom right.
                    int leftFrame = 214 + (page << 1);
                    Renderer.drawImage(leftFrame, rect[0], rect[1] + (short)(rect[3] - Renderer.imageHeight(leftFrame)));

                    int rightFrame = 215 + (page << 1);
                    Renderer.drawImage(rightFrame, rect[0] + (short)(rect[2] - Renderer.imageWidth(rightFrame)), rect[1] + (short)(rect[3] - Renderer.imageHeight(rightFrame)));

                  }

	public final void render(){

                // The set index is passed as a whole number, so the colour is not blended on this
                // screen.
                float position = HighScores.getCurrentSet();
		
		drawBackground( position );
		ui.draw( 0, 0 );

		// A scroll fraction of 0x8000 gives 0.5, which with 3 pages highlights dot 1.
		position = levelList.getScrollFraction() / (float)0x10000;
		if( position > 1f ){
		  position = 1f;
		} else if( position < 0f ){
		  position = 0f;
		}

		// round(position * (pageCount - 1)) picks the highlighted dot; with a single page the dots are
		// not drawn at all.
		int currentPage = (int)Math.floor( position * (pageCount - 1) + 0.5f );
		
		// Each dot is counted as 13 wide for centring: 3 pages on a screen 240 wide start at (240
		// - 39) >> 1 = 100.
		int dotX = Renderer.screenWidth() - (pageCount * 13);
		dotX = dotX >> 1;
		int dotY = Renderer.screenHeight() - 15;

		if( pageCount > 1 ){
			for( int i = 0; i < pageCount; i++ ){
				int dotImage = 220 + ((i == currentPage) ? 1 : 0);
				Renderer.drawImage( dotImage, dotX, dotY );
				dotX = dotX + Renderer.imageWidth(dotImage);
			}
		}

	}
}
