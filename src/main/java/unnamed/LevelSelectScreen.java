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

		if( fromScreen >= 8 ){
			LevelScreen.world.dispose();
			LevelScreen.world = null;
		}

	}
	
	public final void layout(){
		
		ui = new BoxLayout();
		BoxLayout pages = new BoxLayout();
                
                // Integer division gives one page per full 15 levels; 45 levels make 3 pages.
                pageCount = GameConfig.levelsPerSet[HighScores.getCurrentSet()] / 15;
                totalLevels = GameConfig.levelsPerSet[HighScores.getCurrentSet()];
		// one page per 15 levels: three rows of five buttons
		for( int i = 0; i < pageCount; i++ ){
                        GridLayout bw = new GridLayout( 1, 0, 16 );

			// The button image is 204, 205 or 206 depending on the set.
			int w = 204 + (HighScores.getCurrentSet() % 3);
			int c = i * 15;
			// c keeps counting across rows and pages and stops at totalLevels, so the last page
			// can be part-filled.
			for( int a = 0; (a < 3) && (c < totalLevels); a++ ){
				GridLayout row = new GridLayout( 5, 16, 0 );
				for( int b = 0; (b < 5) && (c < totalLevels); b++ ){

					row.addChild( new LevelButton( w, HighScores.getCurrentSet(), c++ ) );
				}
				row.update();
				bw.addChild( row );
			}

			bw.update();
			
			// Each page is centred across its screen-wide slot and placed 8 down from the top.
			pages.addAnchoredAt( bw, 0, 0, (i * Game.width) + ((Game.width - ((SceneGroup)bw).bounds[ 2 ]) >> 1), 8);
			
		}

		pages.setSize( pageCount * Game.width, Game.height );

		Scroller dn = new Scroller( pages, pageCount );
		dn.setSize(Game.width, Game.height);
		dn.update();

		ui.addAnchored( dn, 0x8000, 0 );

		IconButton quitButton = new IconButton( 202, 64);
		IconButton backButton = new IconButton( 201, 67 );

		ui.addAnchored( quitButton, 0x10000, 0 );
		ui.addAnchored( backButton, 0, 0x10000 );

		levelList = dn;

		ui.setSize( Game.width, Game.height );
                
                // Opens on the page that holds that level; a value of 17 gives page 1.
                dn.snapToPage( ((LevelScreen)super.canvas.game.screens.get( 8 )).getIndexInSet() / 15 );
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
				
                    IntList events = q.requests;
                    int eventIndex = events.insertGap( events.size, 1 );
                    events.data[ eventIndex ] = 536870913;
                    IntList args = q.requestArgs;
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
                                
                                // A locked level ignores the press; music is released before the
                                // level screen takes over.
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

                    // page is progress rounded to the nearest whole number and chooses the 214/215
                    // frame pair.
                    int page = (int)Math.floor(progress + 0.5f);

                    int[] colors = Backdrop.TILE_IDS[5];
                    int color = colors[2];

                    // blend between neighbouring colours for fractional progress
                    if( progress < 2.0f ){
                      int index = (int)Math.floor(progress);
                      float fraction = progress - (float)Math.floor(progress);
                      color = ColorUtil.lerp(colors[index], colors[index + 1], fraction);
                    }

                    Renderer.setColor( color );

                    int[] rect = {0,0,Game.width,Game.height};

                    // Two 200 by 240 halves meet at the centre; the second is drawn with transform
                    // 2.
                    Renderer.drawRegion( 213, 0, 0, 200, 240, 0, Game.width / 2 - 200, 0 );
                    Renderer.drawRegion( 213, 0, 0, 200, 240, 2, Game.width / 2, 0 );

                    // Frames come in pairs per page, 214 + 2p for the left and 215 + 2p for the
                    // right, each pinned to a bottom corner.
                    int leftFrame = 214 + (page << 1);
                    int left = rect[0];
                    Renderer.imageWidth(leftFrame);
                    Renderer.drawImage(leftFrame, left, rect[1] + (short)(rect[3] - Renderer.imageHeight(leftFrame)));

                    int rightFrame = 215 + (page << 1);
                    Renderer.drawImage(rightFrame, rect[0] + (short)(rect[2] - Renderer.imageWidth(rightFrame)), rect[1] + (short)(rect[3] - Renderer.imageHeight(rightFrame)));

                  }

	public final void render(){

                // Here progress is the whole set number, so no colour blending happens.
                float a = HighScores.getCurrentSet();
		
		drawBackground( a );
		ui.draw( 0, 0 );

		a = levelList.getScrollFraction() / (float)0x10000;
		if( a > 1f ){
		  a = 1f;
		} else if( a < 0f ){
		  a = 0f;
		}

		// round(a * (pageCount - 1)) picks the highlighted dot; with a single page the dots are
		// not drawn at all.
		int b = (int)Math.floor( a * (pageCount - 1) + 0.5f );
		
		int c = Renderer.screenWidth() - (pageCount * 13);
		c = c >> 1;
		int d = Renderer.screenHeight() - 15;

		if( pageCount > 1 ){
			for( int i = 0; i < pageCount; i++ ){
				int e = 220 + ((i == b) ? 1 : 0);
				Renderer.drawImage( e, c, d );
				c = c + Renderer.imageWidth(e);
			}
		}

	}
}
