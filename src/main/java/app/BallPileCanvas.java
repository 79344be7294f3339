/*
 * Runs a touch-driven falling-ball game on a full-screen canvas. Pieces of three or four coloured
 * balls spawn above an 11-column, 14-row grid and fall one row per dropPieces call. Taps on the
 * piece or on the on-screen buttons rotate it, shift it sideways or push it down. settlePieces
 * copies landed balls into grid and, once a whole piece is placed, hands every grid ball to
 * matchChecker; paint then plays the break effects, collapses gaps column by column and clears
 * removing so the next piece can spawn. Ball positions are pixel centres, converted to cells as
 * (x-1)/cellWidth and (y-1)/cellHeight. The pointer handlers and the show/hide callbacks switch
 * the pause menu, the score-submit dialog, the ads and the game Timer.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Keeps all game state in instance fields that the timer task, paint and the pointer handlers read
 * and write. startTimer passes this canvas to GameTimerTask.
 */
public final class BallPileCanvas extends Canvas
{


	/**
	 * Owning MIDlet. Its menu draws and handles the pause options, and showMenu is how the game is
	 * left.
	 */
	protected GameMidlet midlet;

	
	
	
	/**
	 * Balls of the falling piece, with pieceCount slots. settlePieces nulls each slot as its ball
	 * is copied into grid, so a null slot means that ball is already placed. spawnShape replaces
	 * the array for each new piece.
	 */
	private Ball[] activePieces;
	
	
	
	/**
	 * Settled balls indexed [row][column], rows 0 to 13 with row 0 at the top, columns 0 to 10.
	 * Each cell holds its own Ball whose x and y are that cell's pixel centre, 1 + col*cellWidth +
	 * cellWidth/2 and likewise for rows.
	 */
	protected Ball[][] grid;
	/**
	 * Cell size in pixels, read from the first cell image in startGame. Every pixel-to-cell
	 * conversion divides by these values, so they must be set before a piece spawns.
	 */
	protected int cellHeight;
	protected int cellWidth;
	
		
	
	/**
	 * Shape index from nextPiece, 0 to 5. spawnShape has one branch per value and builds nothing
	 * for any other value.
	 */
	private int randShape;

	
	
	/**
	 * Receives every grid ball after a piece lands. Its removing flag holds back the next piece
	 * and turns on the effect and gravity pass in paint. Its combo is reset when a new piece
	 * spawns or when balls start falling.
	 */
	private MatchChecker matchChecker;
	
	private int pieceColor;
	private  int countRemoval = 0;
	private  Random random;
	
	/**
	 * Exclusive upper bound for random ball colours, so each colour drawn indexes one ball type.
	 */
	private int colorCount = Ball.typeCount;

	/**
	 * Grid column the spawned shapes are built around. Horizontal lines start one column left of
	 * it, and corner shapes use it and its neighbours.
	 */
	private int startColumn = 5;
	
	/**
	 * pointerPressed sets this true before each rotation attempt. The wall tests in rotatePiece
	 * and the grid tests in validateRotation3/4 can only clear it.
	 */
	private boolean canRotate = false;
	
	
	protected boolean paused = false;
	/**
	 * True while the submit-score dialog is up. It blocks moves and rotations and turns both soft
	 * keys into the Yes/No answers.
	 */
	private boolean showingSaveConfirm = false;
	/**
	 * Left-move permits, one per ball. Each updateLeftBlock method sets only its own flag true
	 * when the cell to its left is free. When that cell is taken it clears all four, so one
	 * blocked ball vetoes the move whatever order the checks run in. nextPiece resets all of them
	 * to true.
	 */
	private boolean canMoveLeft = true;
	private boolean canMoveLeftBlock1 = true;
	private boolean canMoveLeftBlock2 = true;
	private boolean canMoveLeftBlock3 = true;

	/**
	 * Right-move permits, set the same way by the updateRightBlock methods and by the inline check
	 * for ball 3 in moveRight.
	 */
	private boolean canMoveRight = true;
	private boolean canMoveRightBlock1 = true;
	private boolean canMoveRightBlock2 = true;
	private boolean canMoveRightBlock3 = true;
	
	/**
	 * Set by the gravity pass in paint while a column has a ball over a gap. The game-over screen
	 * is not drawn while it is set.
	 */
	private boolean checkFalling = false;
	
	/**
	 * While true, the level-up image is drawn and taps that move or rotate the piece are refused.
	 * updateLevelState clears it after a counted number of calls.
	 */
	private boolean levelComplete = false;
	private boolean gameOver = false;
	
	/**
	 * Current level, starting at 1. It shortens the tick period in startTimer, lengthens the ad
	 * interval in refreshAds and sets how long the level-up image stays.
	 */
	private int level;
	protected int levelScore;
	/**
	 * Score target per level, set to 1000 in startGame. Reaching it completes the level. A ball in
	 * row 0 ends the game only while levelScore is below it.
	 */
	private int levelScoreMax;
	protected int totalScore;
	protected int updatingtickCounter = 0;

	/**
	 * Pixel y of the centre of row 13, the lowest row. dropPieces stops lowering a ball once it
	 * reaches this value.
	 */
	private int bottomOfBoard;
	/**
	 * A ball centre at or below leftBoundary (1 + cellWidth) can only be in column 0, and one at
	 * or above rightBoundary (1 + 10*cellWidth) only in column 10. With 20-pixel cells, column 0
	 * centres at 11 and column 1 at 31, against a leftBoundary of 21.
	 */
	private int rightBoundary;
	private int leftBoundary;

	
	
	/**
	 * Cell of the ball being placed, written by settlePieces. Other methods declare locals with
	 * the same names instead.
	 */
	private int row = 0;
	private int col = 0;
	
	
	/**
	 * Balls per piece, 3 or 4. setLevel fixes it for game modes 0 and 1, and nextPiece draws it
	 * afresh for each piece in mode 2. The move and rotation code acts only on these two counts.
	 */
	private int pieceCount;
	/**
	 * Break animations laid out like grid, [row][column]. paint draws and advances them while
	 * matchChecker.removing is set, and nulls each one when its frame count passes zero.
	 */
	public BreakEffect[][] effects;
	
	/**
	 * One sprite per ball type, each using its whole image as a single frame.
	 */
	public Sprite[] ballSprites;

	
	private int totalLabel_X=0;
	private int totalLabel_Y=0;
	/**
	 * Position of the on-screen buttons. paint draws the buttons here and pointerPressed tests
	 * taps against the same values, so the two must change together.
	 */
	private int leftKey_X;
	private int buttonY;
	
	
	public SoundPlayer soundPlayer;

	
	private AudioSettings audioControl;
	/**
	 * Counts updateLevelState calls while the level-up image is showing.
	 */
	private int levelTimer=0;
	/**
	 * Non-null only while the game tick is scheduled. startTimer will not create a second one.
	 */
	private Timer timer;
	/**
	 * Call counter for refreshAds.
	 */
	private int takeNewAdTicks=0;
	
	/**
	 * Builds the sound, audio and score helpers and the ball sprites, but no board. startGame
	 * creates the grid and matchChecker that paint and the input handlers read.
	 */
	public BallPileCanvas(GameMidlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
		random = new Random();
		// Same 14 by 11 shape as grid, so effects and balls share indices.
		effects = new BreakEffect[14][11];
		scoreSubmitter = new ScoreSubmitter(this);
		new MidletSetup(midlet);
		

		
		level = 1;
		totalScore = 0;

		soundPlayer = new SoundPlayer(this);
		audioControl=new AudioSettings(this);
		ballSprites=new Sprite[Ball.typeCount];
		
		
		
		 for(int i=0;i<Ball.typeCount;i++)
		    {
			 ballSprites[i]=new Sprite(Images.balls[i], Images.balls[i].getWidth() ,Images.balls[i].getHeight());
		    }

	}
	
	/**
	 * Resets the board for a game at the current level. It sets pieceCount through setLevel,
	 * derives the board geometry from the cell image, allocates an empty grid and a new
	 * matchChecker, and spawns the first piece. level and totalScore are left alone, so a restart
	 * after game over keeps both.
	 */
	protected final void startGame()
	{
		System.gc();
		setLevel(level);
		levelScoreMax = 1000;
		levelScore = 0;
		updatingtickCounter = 0;
		

	// The geometry has to be set before nextPiece, because spawnShape positions balls from
	// cellWidth and cellHeight.
	cellHeight = Images.cells[0].getHeight();
        cellWidth =  Images.cells[0].getWidth();
		// With 20-pixel cells this gives 1 + 260 + 10 = 271, and (271-1)/20 = 13 maps it back to
		// the last row. The boundaries mark the pixel lines between columns 0 and 1 and between
		// columns 9 and 10. Their 1 offset matches the 1 added to every ball centre.
		bottomOfBoard = 1 +  (13) * cellHeight + cellHeight/2 ;
		leftBoundary = 1+ cellWidth;
		rightBoundary= 1 + (10) * cellWidth;
 		
		// 14 rows by 11 columns. Row index 13 is the row that bottomOfBoard centres on.
		grid = new Ball[14][11];
		matchChecker=new MatchChecker(this);
		
		leftKey_X=10;
		// The buttons sit 20 pixels below the centre of the bottom row, just under the line paint
		// draws there.
		buttonY=bottomOfBoard+20;

		nextPiece();
		
		for(int r = 0;r< 14;r++)
			for(int k = 0;k < 11;k++)
				grid[r][k] = null;
		
		levelComplete = false;
		gameOver = false;
		
		totalLabel_X=10;
		// The score labels sit one cell below the bottom row, offset further down by the button
		// height when drawn.
		totalLabel_Y=bottomOfBoard+cellHeight;
		
	}
	
	/**
	 * Fills activePieces for randShape with pieceCount balls, each given its own random colour.
	 * With square 20-pixel cells and three balls, a horizontal piece starts at x 91, 111 and 131
	 * (columns 4 to 6) with y -9, the centre of the row just above the board. In every corner
	 * shape ball 0 is the corner ball that rotatePiece turns the others around.
	 */
	private void spawnShape()
	{
              // Horizontal line running right from column startColumn-1. Ball 1 is the middle of a
              // three-ball line and ball 2 the third ball of a four-ball line; rotatePiece uses
              // these as pivots.
              if(randShape==0)
         	 {
                     int x =1+ cellWidth/2+ (startColumn-1)*cellWidth;
                     int y =1- cellHeight/2 ;
                     activePieces = new Ball[pieceCount];
                     System.out.println("Inside Horizontal shape......");
        						
        						
        								
        						for(int k = 0;k < pieceCount ;k++)
        						{
        							pieceColor = random.nextInt(colorCount);
        							activePieces[k] = new Ball(this,pieceColor, x + cellWidth*k,y,false);
        							
        						}
            
				}
         else if(randShape==1)
			{
         		//Vertical Shape
							int x =1+ cellWidth/2+ startColumn  * cellWidth;
							// Vertical line in column startColumn with ball 0 on top. y starts
							// pieceCount-1 rows higher so that the lowest ball ends level with the
							// other shapes.
							int y =1- cellHeight/2 - (pieceCount -1)*cellHeight;
							activePieces = new Ball[pieceCount];
							System.out.println("Inside Vertical shape......");
							for(int k = 0;k < pieceCount;k++)
							{
								pieceColor = random.nextInt(colorCount);
								activePieces[k] = new Ball(this,pieceColor, x , y + cellWidth*k,false);
								
							}
				}
				else if(randShape==2)
				{
				    //----------------Shape5-------------------
								int y =1- cellHeight/2;
								// Corner shape: pieceCount-1 balls running left from column
								// startColumn+1, then a last ball placed directly above ball 0,
								// the rightmost.
								int x =1+ cellWidth/2+ (startColumn+1)  * cellWidth;
								activePieces = new Ball[pieceCount];
								System.out.println("inside Shape5........");
								for(int k = 0;k < pieceCount -1;k++)
								{
									pieceColor = random.nextInt(colorCount);
									activePieces[k] = new Ball(this,pieceColor, x - cellWidth*k, y,false);
									
								}
								
								int y1 =1 - cellHeight/2 - cellWidth ;
								
								pieceColor = random.nextInt(colorCount);
								activePieces[pieceCount -1] = new Ball(this,pieceColor, x, y1,false);
								
				}
				else if(randShape==3)
				{
				        //L shape
								int x =1+ (startColumn -1)*cellWidth + cellWidth/2 ;
								int y =1- cellWidth/2;
								activePieces = new Ball[pieceCount];
								System.out.println("Inside L shape......");
								// Mirror of the previous corner: the run goes right from column
								// startColumn-1, and the last ball sits above ball 0, the
								// leftmost.
								for(int k = 0;k < pieceCount -1;k++)
								{
									pieceColor = random.nextInt(colorCount);
									activePieces[k] = new Ball(this,pieceColor, x + cellWidth*k, y,false);
									
								}
								pieceColor = random.nextInt(colorCount);
								x =1+ (startColumn -1)*cellWidth + cellWidth/2;
								y =1- cellWidth/2- cellHeight;
								activePieces[pieceCount -1] = new Ball(this,pieceColor, x , y,false);
								
				}
				else if(randShape==4)
				{
				    //   Opposite L shape
							System.out.println("Inside opL shape......");
							// Vertical run of pieceCount-1 balls in column startColumn with ball 0
							// on top. The last ball sits beside ball 0 in the next column to the
							// right.
							int x = 1+ startColumn * cellWidth+ cellWidth/2;
							int y = 1- cellWidth/2 - (pieceCount -2) * cellHeight;
							activePieces = new Ball[pieceCount];
							for(int k = 0;k < pieceCount -1;k++)
							{
								pieceColor= random.nextInt(colorCount);
								activePieces[k] = new Ball(this,pieceColor, x, y + cellHeight* k,false);
							}
							pieceColor = random.nextInt(colorCount);
							x= 1 + (startColumn +1)* cellWidth + cellWidth/2 ;
							y= 1 - cellWidth/2 - (pieceCount -2)* cellHeight;
							activePieces[pieceCount -1] = new Ball(this, pieceColor, x, y,false);
							
				}
				else if(randShape==5)
				{
				    //Shape6
								int x =1+ cellWidth/2+ (startColumn )  * cellWidth;
								// Same vertical run as the previous shape, but the last ball sits
								// beside ball 0 one column to the left.
								int y =1- cellHeight/2 - (pieceCount -2 )*cellHeight;
								activePieces = new Ball[pieceCount];
								System.out.println("Inside Shape6.....");
								for(int k = 0;k < pieceCount -1;k++)
								{
									pieceColor = random.nextInt(colorCount);
									activePieces[k] = new Ball(this,pieceColor, x, y + cellWidth*k,false);
									
								}
								x =1+ cellWidth/2+ (startColumn -1)  * cellWidth;
								y =1- cellHeight/2 - (pieceCount -2 )*cellHeight;
								pieceColor = random.nextInt(colorCount);
								activePieces[pieceCount -1] = new Ball(this,pieceColor, x , y,false);
								
				}
	}
	
	/**
	 * Turns the falling piece a quarter turn clockwise on screen if canRotate, which the caller
	 * sets true, survives every test. First it clears canRotate for layouts against column 0,
	 * column 10 or the bottom row. Then validateRotation3 or validateRotation4 clears it for
	 * occupied cells. Only then are balls moved, in whole cell steps. Straight lines pivot on ball
	 * 1 (three balls) or ball 2 (four balls), and corner shapes pivot on ball 0.
	 */
	private void rotatePiece()
	{
		
		
		if( pieceCount ==3)
		{
		    
		
			if(  pieceCount ==3)
			{
				// Read with the boundary notes: the whole piece in column 0, the whole piece in
				// column 10, or a corner pressed against a wall where a ball would be moved past
				// it. For example, ball 1 under ball 0 in column 0 would turn to the left of ball
				// 0.
				if(activePieces[0].x<=leftBoundary && activePieces[1].x<=leftBoundary && activePieces[2].x<=leftBoundary)
				{
				    canRotate= false;
				}else if(activePieces[0].x>=rightBoundary && activePieces[1].x>=rightBoundary && activePieces[2].x>=rightBoundary)
				{
				    canRotate= false;
				}else if(activePieces[0].x<=leftBoundary && activePieces[1].x<=leftBoundary && activePieces[1].y>activePieces[0].y && activePieces[0].x<activePieces[2].x)
				{
				    canRotate= false;
				}
				else if(activePieces[0].x<=leftBoundary && activePieces[2].x<=leftBoundary && activePieces[2].y>activePieces[0].y && activePieces[0].x<activePieces[1].x)
				{
				    canRotate= false;
				}else if(activePieces[0].x>=rightBoundary && activePieces[1].x>=rightBoundary && activePieces[0].y>activePieces[1].y && activePieces[0].x>activePieces[2].x)
				{
				    canRotate= false;
				}else if(activePieces[0].x>=rightBoundary && activePieces[2].x>=leftBoundary && activePieces[0].y>activePieces[2].y && activePieces[0].x>activePieces[1].x)
				{
				    canRotate= false;
				}else if(activePieces[0].y>=bottomOfBoard && activePieces[1].y>=bottomOfBoard && activePieces[2].y>=bottomOfBoard)
				{
				    canRotate= false;
				}else if(activePieces[0].y>=bottomOfBoard&&activePieces[1].y>=bottomOfBoard && activePieces[0].x==activePieces[2].x)
				{
				    canRotate= false;
				}else if(activePieces[0].y>=bottomOfBoard && activePieces[2].y>=bottomOfBoard &&activePieces[0].x==activePieces[1].x)
				{
				    canRotate= false;
				}

				
				// Runs even when a wall test above has already cleared canRotate; it can only
				// clear the flag further.
				validateRotation3();
				
				
				
			}
			if(canRotate)
			{
				// Flat line: ball 0 and ball 2 move to the cells above and below ball 1. The x
				// comparison tells which end ball 0 is on, so the turn is always clockwise. With
				// 20-pixel cells and ball 1 at (111, 91), ball 0 goes from (91, 91) to (111, 71).
				if(activePieces[0].y==activePieces[1].y && activePieces[1].y==activePieces[2].y)
				  {
					if(activePieces[0].x < activePieces[2].x)
					{
						activePieces[0].x +=  cellWidth;
						activePieces[0].y -=  cellHeight;
						activePieces[2].x -=  cellWidth;
						activePieces[2].y +=  cellHeight;
						
					}
					else if(activePieces[2].x < activePieces[0].x)
					{
						activePieces[0].x -=  cellWidth;
						activePieces[0].y +=  cellHeight;
						activePieces[2].x +=  cellWidth;
						activePieces[2].y -=  cellHeight;
					}
				
				       }
				   else if(activePieces[0].x==activePieces[1].x && activePieces[1].x==activePieces[2].x)
				          {
					     if(activePieces[0].y< activePieces[2].y)
					     {
					       activePieces[0].x += cellWidth;
					       activePieces[0].y += cellHeight;
					       activePieces[2].x -= cellWidth;
					       activePieces[2].y -= cellHeight;
					      }
					     else if(activePieces[2].y< activePieces[0].y)
					           {
					             activePieces[0].x -= cellWidth;
					             activePieces[0].y -= cellHeight;
					             activePieces[2].x += cellWidth;
						     activePieces[2].y += cellHeight;
					    	    }
				          }
				   else
		           		{
					          // Corner shapes: ball 0 stays put, and each branch matches one
					          // orientation by where ball 1 and ball 2 sit relative to it. Each
					          // ball moves one step clockwise around ball 0. For example, ball 2
					          // above with ball 1 to the left becomes ball 2 to the right with
					          // ball 1 above.
					          if(activePieces[0].y>activePieces[2].y && activePieces[1].x <activePieces[0].x)
					             {
					              activePieces[2].x += cellWidth;
						      activePieces[2].y += cellHeight;
						      activePieces[1].x += cellWidth;
						      activePieces[1].y -= cellHeight;
					             }
					          else if(activePieces[0].y<activePieces[2].y && activePieces[1].x >activePieces[0].x)
					                {
					                  activePieces[2].x -= cellWidth;
						          activePieces[2].y -= cellHeight;
						          activePieces[1].x -= cellWidth;
						          activePieces[1].y += cellHeight;
					                }
					
						  else if(activePieces[0].y>activePieces[1].y && activePieces[0].x <activePieces[2].x)
					                {
					                  activePieces[2].x -= cellWidth;
						          activePieces[2].y += cellHeight;
						          activePieces[1].x += cellWidth;
						          activePieces[1].y += cellHeight;
					                }
					          else if(activePieces[0].y<activePieces[1].y && activePieces[0].x >activePieces[2].x)
					                {
					                  activePieces[2].x += cellWidth;
						          activePieces[2].y -= cellHeight;
						          activePieces[1].x -= cellWidth;
						          activePieces[1].y -= cellHeight;
					                }
					             else  if(activePieces[0].y>activePieces[2].y && activePieces[1].x >activePieces[0].x)
					               {
					                activePieces[2].x += cellWidth;
						        activePieces[2].y += cellHeight;
						        activePieces[1].x -= cellWidth;
						        activePieces[1].y += cellHeight;
					               }
					             else  if(activePieces[0].y<activePieces[2].y && activePieces[1].x  < activePieces[0].x)
					                    {
					                      activePieces[2].x -= cellWidth;
						              activePieces[2].y -= cellHeight;
						              activePieces[1].x += cellWidth;
						              activePieces[1].y -= cellHeight;
					                    }
					         else if(activePieces[1].y> activePieces[0].y && activePieces[0].x  <   activePieces[2].x)
					              {
					                activePieces[2].x -= cellWidth;
						        activePieces[2].y += cellHeight;
						        activePieces[1].x -= cellWidth;
						        activePieces[1].y -= cellHeight;
					              }
					        else if(activePieces[0].y>activePieces[1].y && activePieces[0].x> activePieces[2].x)
					             {
					               activePieces[2].x += cellWidth;
						       activePieces[2].y -= cellHeight;
						       activePieces[1].x += cellWidth;
						       activePieces[1].y += cellHeight;
						     }
			          }
			}
			
		}else 
			      if( pieceCount ==4)
		         	{
			    
			
			                                                // Four-ball tests use leftBoundary+cellWidth and
			                                                // rightBoundary-cellWidth, which cover columns 0-1
			                                                // and 9-10, because a ball two cells from the pivot
			                                                // moves two columns. bottomOfBoard-cellHeight
			                                                // likewise covers rows 12 and 13.
			                                                if(  pieceCount ==4)
			                                               {
				if(activePieces[0].x<=leftBoundary+cellWidth && activePieces[1].x<=leftBoundary+cellWidth && activePieces[2].x<=leftBoundary+cellWidth && activePieces[3].x<=leftBoundary+cellWidth && activePieces[3].y<activePieces[0].y)
				{
				    canRotate= false;
				
				}else if(activePieces[0].x>=rightBoundary-cellWidth && activePieces[1].x>=rightBoundary-cellWidth && activePieces[2].x>=rightBoundary-cellWidth && activePieces[3].x>=rightBoundary-cellWidth && activePieces[0].y<activePieces[3].y)
				{
				       canRotate= false;  
				}
				else if(activePieces[0].x<=leftBoundary+cellWidth && activePieces[1].x<=leftBoundary+cellWidth && activePieces[2].x<=leftBoundary+cellWidth && activePieces[3].x>activePieces[0].x && activePieces[0].y<activePieces[2].y)
				{
				    canRotate= false;
				}
				else if(activePieces[0].x>=rightBoundary-cellWidth && activePieces[1].x>=rightBoundary-cellWidth && activePieces[2].x>=rightBoundary-cellWidth && activePieces[3].x<activePieces[0].x && activePieces[0].y>activePieces[2].y)
				{
				    canRotate= false;
				}
				else if(activePieces[0].x<=leftBoundary && activePieces[1].x<=leftBoundary && activePieces[2].x<=leftBoundary && activePieces[3].x<=leftBoundary)
				{
				    canRotate= false;
				}else if(activePieces[0].x>=rightBoundary && activePieces[1].x>=rightBoundary && activePieces[2].x>=rightBoundary && activePieces[3].x>=rightBoundary)
				{
				    canRotate= false;
				}else if(activePieces[0].x<=leftBoundary && activePieces[1].x<=leftBoundary && activePieces[2].x<=leftBoundary && activePieces[3].x>activePieces[0].x && activePieces[0].y<activePieces[2].y)
				{
				    canRotate= false;
				}else if(activePieces[0].x>=rightBoundary && activePieces[1].x>=rightBoundary && activePieces[2].x>=rightBoundary && activePieces[0].x>activePieces[3].x && activePieces[0].y>activePieces[2].y)
				{
				    canRotate= false;
				}
				else if(activePieces[3].x>=rightBoundary && activePieces[0].y>activePieces[2].y && activePieces[0].x<activePieces[3].x && activePieces[0].x==activePieces[2].x)
				{
				    canRotate= false;
				}
				else if(activePieces[0].x<=leftBoundary && activePieces[3].x<=leftBoundary && activePieces[0].x<activePieces[2].x && activePieces[0].y<activePieces[3].y && activePieces[0].y==activePieces[2].y)
				{
				    canRotate= false;
				}
				else if(activePieces[3].x<=leftBoundary && activePieces[0].x>activePieces[3].x && activePieces[0].y<activePieces[2].y && activePieces[0].y==activePieces[3].y)
				{
				    canRotate= false;
				}
				else if( activePieces[3].x >=rightBoundary && activePieces[0].x >=rightBoundary && activePieces[2].x<activePieces[0].x && activePieces[0].y> activePieces[3].y)
				{
				    canRotate= false;
				}
				else if(activePieces[0].y>=bottomOfBoard && activePieces[1].y>=bottomOfBoard && activePieces[2].y>=bottomOfBoard && activePieces[3].y>=bottomOfBoard)
				{
				    canRotate= false;
				}else if(activePieces[0].y>=bottomOfBoard-cellHeight && activePieces[1].y>=bottomOfBoard-cellHeight && activePieces[2].y>=bottomOfBoard-cellHeight && activePieces[3].y>=bottomOfBoard-cellHeight && activePieces[2].x<activePieces[0].x)
				{
				    canRotate= false;
				}
				else if(activePieces[0].y>=bottomOfBoard && activePieces[1].y>=bottomOfBoard&&activePieces[2].y>=bottomOfBoard && activePieces[3].x==activePieces[0].x)
				{
				    canRotate= false;
				}else if(activePieces[0].y>=bottomOfBoard-cellHeight && activePieces[1].y>=bottomOfBoard-cellHeight && activePieces[2].y>=bottomOfBoard-cellHeight && activePieces[3].x==activePieces[0].x)
				{
				    canRotate= false;
				}
				else if(activePieces[3].y>=bottomOfBoard  && activePieces[0].y==activePieces[1].y && activePieces[1].y==activePieces[2].y)
				{
				    canRotate= false;
				}
				
				else if(activePieces[3].y>=bottomOfBoard  && activePieces[0].x==activePieces[1].x && activePieces[1].x==activePieces[2].x && activePieces[0].y>=bottomOfBoard )
				{
				    canRotate= false;
				}
				
				
				// Grid tests for the four-ball layouts; like the three-ball check, they only ever
				// clear canRotate.
				validateRotation4();
				
				
				
			}
			if(canRotate)
			{
				                                               // Straight four-ball line turning on ball 2. Ball 0,
				                                               // two cells away, moves two steps on each axis,
				                                               // while ball 1 and ball 3 move one. With 20-pixel
				                                               // cells and ball 2 at (131, 91), ball 0 goes from
				                                               // (91, 91) to (131, 51).
				                                               if(activePieces[0].y==activePieces[1].y && activePieces[1].y==activePieces[2].y && activePieces[2].y==activePieces[3].y)
					                               {
					                    if(activePieces[0].x < activePieces[3].x)
							                    {
							                      activePieces[0].x +=  cellWidth+cellWidth;
							                      activePieces[0].y -=  cellHeight+cellHeight;
							                      activePieces[1].x +=  cellWidth;
							                      activePieces[1].y -=  cellHeight;
							                      activePieces[3].x -=  cellWidth;
							                      activePieces[3].y +=  cellHeight;
								
							                    }
					                     else if(activePieces[0].x > activePieces[3].x)
							                   {
							                      activePieces[0].x -=  cellWidth+cellWidth;
							                      activePieces[0].y +=  cellHeight+cellHeight;
							                      activePieces[1].x -=  cellWidth;
							                      activePieces[1].y +=  cellHeight;
							                      activePieces[3].x +=  cellWidth;
							                      activePieces[3].y -=  cellHeight;
							                   }
				
				                                }
				                else if(activePieces[0].x==activePieces[1].x && activePieces[1].x==activePieces[2].x && activePieces[2].x==activePieces[3].x)
				                     {
					                        // Vertical four-ball line: ball 0 and ball 1 swing to
					                        // one side of ball 2 and ball 3 to the other,
					                        // clockwise as in the three-ball case.
					                        if(activePieces[0].y< activePieces[3].y)
					                          {
					                             activePieces[0].x += cellWidth+cellWidth;
					                             activePieces[0].y += cellHeight+cellHeight;
					                             activePieces[1].x += cellWidth;
					                             activePieces[1].y += cellHeight;
					                             activePieces[3].x -= cellWidth;
					                             activePieces[3].y -= cellHeight;
					                          }
					                       else  if(activePieces[0].y> activePieces[3].y)
					                             {
					                                activePieces[0].x -= cellWidth+cellWidth;
					                                activePieces[0].y -= cellHeight+cellHeight;
					                                activePieces[1].x -= cellWidth;
					                                activePieces[1].y -= cellHeight;
					                                activePieces[3].x += cellWidth;
					                                activePieces[3].y += cellHeight;
					                             }
				                      }
	
				                else 
		          		               {
					         // Four-ball corners: ball 0 is the pivot, and ball 1 and ball 2 form
					         // the arm, with ball 2 at the far end moving twice as far. Ball 3
					         // sits beside ball 0. The eight branches cover four turns for each of
					         // the two mirrored shapes.
					         if(activePieces[0].y>activePieces[3].y && activePieces[0].x >activePieces[2].x)
					                  {
					                      activePieces[3].x += cellWidth;	
					                      activePieces[3].y += cellHeight;
					                      activePieces[1].x += cellWidth;
					                      activePieces[1].y -= cellHeight;
					                      activePieces[2].x += cellWidth+cellWidth;
					                      activePieces[2].y -= cellHeight+cellHeight;
						
					                   }
					         else  if(activePieces[0].y>activePieces[2].y && activePieces[0].x < activePieces[3].x)
					               {
					                      activePieces[3].x -= cellWidth;
					                      activePieces[3].y += cellHeight;
					                      activePieces[1].x += cellWidth;
					                      activePieces[1].y += cellHeight;
					                      activePieces[2].x += cellWidth+cellWidth;
					                      activePieces[2].y += cellHeight+ cellHeight;
						
					               }
			                           else  if(activePieces[0].y<activePieces[3].y && activePieces[0].x< activePieces[2].x)
					                 {
					                      activePieces[3].x -= cellWidth;
					                      activePieces[3].y -= cellHeight;
					                      activePieces[1].x -= cellWidth;
					                      activePieces[1].y += cellHeight;
					                      activePieces[2].x -= cellWidth +cellWidth;
					                      activePieces[2].y += cellHeight+ cellHeight;
					                 }
				              	else if(activePieces[0].y<activePieces[2].y && activePieces[0].x> activePieces[3].x)
				              	      {
					                        activePieces[3].x += cellWidth;
					                        activePieces[3].y -= cellHeight;
					                        activePieces[1].x -= cellWidth;
					                        activePieces[1].y -= cellHeight;
					                        activePieces[2].x -= cellWidth+ cellWidth;
					                        activePieces[2].y -= cellHeight+ cellHeight;
					               }
					   	       	else if(activePieces[0].y>activePieces[3].y && activePieces[0].x<activePieces[2].x)
					       	              {
					                         activePieces[3].x += cellWidth;
					                        activePieces[3].y += cellHeight;
					                        activePieces[1].x -= cellWidth;
					                        activePieces[1].y += cellHeight;
					                        activePieces[2].x -= cellWidth+ cellWidth;
					                        activePieces[2].y += cellHeight+ cellHeight;
					                     }
					            else  if(activePieces[0].y< activePieces[2].y && activePieces[0].x < activePieces[3].x)
					    	      {
					                    activePieces[3].x -= cellWidth;
					                        activePieces[3].y += cellHeight;
					                        activePieces[1].x -= cellWidth;
					                        activePieces[1].y -= cellHeight;
					                        activePieces[2].x -= cellWidth+ cellWidth;
					                        activePieces[2].y -= cellHeight+ cellHeight;
					                   }
					     	else if(activePieces[0].y<activePieces[3].y && activePieces[0].x> activePieces[2].x)
					     	      {
					                    activePieces[3].x -= cellWidth;
					                        activePieces[3].y -= cellHeight;
					                        activePieces[1].x += cellWidth;
					                        activePieces[1].y -= cellHeight;
					                        activePieces[2].x += cellWidth+ cellWidth;
					                        activePieces[2].y -= cellHeight+ cellHeight;
					                  }
					     	else if(activePieces[0].y>activePieces[2].y && activePieces[0].x> activePieces[3].x)
					     	      {
					                    activePieces[3].x += cellWidth;
					                        activePieces[3].y -= cellHeight;
					                        activePieces[1].x += cellWidth;
					                        activePieces[1].y += cellHeight;
					                        activePieces[2].x += cellWidth+ cellWidth;
					                        activePieces[2].y += cellHeight+ cellHeight;
					                  }
						}
			}
			
		}
		
	}

	// Blocks a three-ball rotation when a cell it would sweep through is taken
	private void validateRotation3()
	{
		
		// Converts each ball centre to a cell. A ball at or above the top edge is first lifted to
		// y 0, so its row is (0-1)/cellHeight, which Java truncates to 0.
		int x, y;
		x = activePieces[0].x;
		y =0;
		if(activePieces[0].y>0)
		{
			y = activePieces[0].y ;
		}
		int rowOne = (y - 1)/cellHeight;
		int colOne = (x - 1)/cellWidth;
		
		x = activePieces[1].x;
		y = 0;
		if(activePieces[1].y>0)
		{
			y = activePieces[1].y ;
		}
		int rowTwo = (y - 1)/cellHeight;
		int colTwo = (x - 1)/cellWidth;
		
		x = activePieces[2].x;
		y = 0;
		if(activePieces[2].y>0)
		{
			y = activePieces[2].y ;
		}
		int rowThree = (y - 1)/cellHeight;
		int colThree = (x - 1)/cellWidth;
		// Each branch matches one orientation and tests index bounds so that neighbour lookups
		// stay inside the grid. It clears canRotate if any tested cell the turn passes through or
		// lands on is taken. When a bounds test fails the grid is not read, and canRotate keeps
		// its value. An index error inside a try is printed and play goes on.
		if(pieceCount ==3)
		{
			// Vertical, ball 0 below ball 2: ball 0 sweeps the cell to its own left, ball 2 sweeps
			// the cell to its own right, and the cells left and right of ball 1 are their targets.
			// Those four cells are tested.
			if(activePieces[0].x==activePieces[1].x && activePieces[1].x==activePieces[2].x &&activePieces[0].y>activePieces[2].y )
			{
				try{
				
				if(colOne>0 && colTwo>0 && colTwo<10 && colThree<10) 
				{
					if(grid[rowOne][colOne-1]!=null ||grid[rowTwo][colTwo-1]!=null || grid[rowTwo][colTwo+1]!=null || grid[rowThree][colThree+1]!=null)
					{
					canRotate=false;
					}
				}
				}
				catch(Exception e)
				{
				    System.out.println("Error in BallRotateNum3 22222222222222222");
				    e.printStackTrace();
				}
			}else if(activePieces[0].x==activePieces[1].x && activePieces[1].x==activePieces[2].x && activePieces[0].y<activePieces[2].y )
			{
				try{
				
				if(colThree>0  && colTwo>0 && colTwo<10 && colOne<10) 
				{
					if(grid[rowThree][colThree-1]!=null ||grid[rowTwo][colTwo-1]!=null || grid[rowTwo][colTwo+1]!=null|| grid[rowOne][colOne+1]!=null)
					{
					canRotate=false;
					}
				}
				}catch(Exception e)
				{
				  System.out.println("Error in BallRotateNum3 3333333333333333");
				    e.printStackTrace();
				}
				    
			}else if(activePieces[0].x==activePieces[1].x & activePieces[1].y>activePieces[0].y && activePieces[0].y==activePieces[2].y && activePieces[0].x>activePieces[2].x)
			{
			    
				try{
				
				if(colTwo>0 &&  rowThree> 0 && rowOne>0) 
				{
					if(grid[rowTwo][colTwo-1]!=null || grid[rowThree-1][colThree] !=null|| grid[rowOne-1][colOne] !=null)
					{
					canRotate=false;
					 }
				}
				}catch(Exception e)
				{
				    System.out.println("Error in BallRotateNum3 444444444444444444");
				    e.printStackTrace();
				}
				    
			}
			else if(activePieces[0].x==activePieces[1].x & activePieces[1].y>activePieces[0].y && activePieces[0].y==activePieces[2].y && activePieces[0].x<activePieces[2].x)
			{
				try{
				if(colTwo>0 &&  rowThree<13 && colOne>0) 
				{
					if(grid[rowTwo][colTwo-1]!=null || grid[rowThree+1][colThree] !=null|| grid[rowOne][colOne-1]!=null)
					{
					canRotate=false;
					 }
				}
				}catch(Exception e)
				{
					 System.out.println("Error in BallRotateNum3 55555555555555555555555");
					 e.printStackTrace();
				}
				    
			}else if(activePieces[0].x==activePieces[2].x & activePieces[2].y>activePieces[0].y && activePieces[0].y==activePieces[1].y && activePieces[0].x>activePieces[1].x)
			{
				try{
				if(colThree>0 &&  rowOne> 0 && rowTwo>0) 
				{
					if(grid[rowTwo-1][colTwo]!=null || grid[rowOne-1][colOne] !=null|| grid[rowThree][colThree-1] !=null)
					{
					canRotate=false;
					 }
				}
				}catch(Exception e)
				{
					 System.out.println("Error in BallRotateNum3 6666666666666666666666");
					 e.printStackTrace();
				}    
			}else if(activePieces[0].x==activePieces[2].x & activePieces[2].y>activePieces[0].y && activePieces[0].y==activePieces[1].y && activePieces[0].x<activePieces[1].x)
			{
				try{
				if(colThree>0 &&  colThree<10 && colOne>0) 
				{
					if(grid[rowThree][colThree-1]!=null || grid[rowThree][colThree+1] !=null|| grid[rowOne][colOne-1]!=null)
					{
					canRotate=false;
					 }
				}
				}catch(Exception e)
				{
					 System.out.println("Error in BallRotateNum3 77777777777777777777");
					 e.printStackTrace();
				}    
			}
			else if(activePieces[0].x==activePieces[1].x & activePieces[0].y>activePieces[1].y && activePieces[0].y==activePieces[2].y && activePieces[0].x>activePieces[2].x)
			
			{
				try{
				if(colOne<10 &&  colTwo>0 && colTwo<10) 
				{
					if(grid[rowTwo][colTwo-1]!=null || grid[rowTwo][colTwo+1] !=null|| grid[rowOne][colOne+1]!=null)
					{
					canRotate=false;
					 }
				}
				}catch(Exception e)
				{
					 System.out.println("Error in BallRotateNum3 8888888888888888888888");
					 e.printStackTrace();
				}    
			}
			else if(activePieces[0].x==activePieces[1].x & activePieces[0].y>activePieces[1].y && activePieces[0].y==activePieces[2].y && activePieces[0].x<activePieces[2].x)
			
			{
				try{
				if(rowOne<13 &&  rowThree<13 &&  colTwo<10) 
				{
					if(grid[rowOne+1][colOne]!=null || grid[rowThree+1][colThree] !=null|| grid[rowTwo][colTwo+1]!=null)
					{
					canRotate=false;
					 }
				}
				}catch(Exception e)
				{
					 System.out.println("Error in BallRotateNum3 9999999999999999999");
					 e.printStackTrace();
				}    
			}else if(activePieces[0].x==activePieces[2].x & activePieces[0].y>activePieces[2].y && activePieces[0].y==activePieces[1].y && activePieces[0].x>activePieces[1].x)
			{
				try{
				if(colOne<10 && colThree<10 && rowTwo>0) 
				{
					if(grid[rowTwo-1][colTwo]!=null || grid[rowThree][colThree+1] !=null|| grid[rowOne][colOne+1]!=null)
					{
					canRotate=false;
					 }
				}
				}catch(Exception e)
				{
					 System.out.println("Error in BallRotateNum3 AAAAAAAAAAAAAAA");
					 e.printStackTrace();
				}    
			}else if(activePieces[0].x==activePieces[2].x & activePieces[0].y>activePieces[2].y && activePieces[0].y==activePieces[1].y && activePieces[0].x<activePieces[1].x)
			{
				try{
				if(rowOne<13 && rowTwo<13 && rowTwo>0) 
				{
					if(grid[rowOne+1][colOne]!=null || grid[rowTwo+1][colTwo] !=null|| grid[rowTwo-1][colTwo]!=null)
					{
					canRotate=false;
					 }
				}
				}catch(Exception e)
				{
					 System.out.println("Error in BallRotateNum3 BBBBBBBBBBB");
					 e.printStackTrace();
				}    
			}else if( activePieces[0].y==activePieces[1].y  && activePieces[1].y==activePieces[2].y && activePieces[0].x < activePieces[2].x)
			{
				try{
				if(rowTwo<13 && rowThree<13 && rowOne>0) 
				{
					if(grid[rowTwo+1][colTwo]!=null || grid[rowThree+1][colThree] !=null|| grid[rowOne-1][colOne]!=null)
					{
					canRotate=false;
					 }
				}
				}catch(Exception e)
				{
					 System.out.println("Error in BallRotateNum3 CCCCCCCCCCCCCC");
					 e.printStackTrace();
				}    
			}
			else if( activePieces[0].y==activePieces[1].y  && activePieces[1].y==activePieces[2].y &&  activePieces[0].x > activePieces[2].x)
			{
				try{
				if(rowOne<13 && rowThree>0 && rowTwo<13) 
				{
					if(grid[rowOne+1][colOne]!=null || grid[rowThree-1][colThree] !=null|| grid[rowTwo+1][colTwo]!=null)
					{
					canRotate=false;
					 }
				}
				}catch(Exception e)
				{
					 System.out.println("Error in BallRotateNum3 DDDDDDDDDDDDDDDDDDD");
					 e.printStackTrace();
				}  
			}
		}
	}
	// Blocks a four-ball rotation when a cell it would sweep through is taken
	private void validateRotation4()
	{
		int x, y;
		x = activePieces[0].x;
		y =0;
		if(activePieces[0].y>0)
		{
			y = activePieces[0].y ;
		}
		int rowOne = (y - 1)/cellHeight;
		int colOne = (x - 1)/cellWidth;
		
		x = activePieces[1].x;
		y = 0;
		if(activePieces[1].y>0)
		{
			y = activePieces[1].y ;
		}
		int rowTwo = (y - 1)/cellHeight;
		int colTwo = (x - 1)/cellWidth;
		
		x = activePieces[2].x;
		y = 0;
		if(activePieces[2].y>0)
		{
			y = activePieces[2].y ;
		}
		int rowThree = (y - 1)/cellHeight;
		int colThree = (x - 1)/cellWidth;
		
		x = activePieces[3].x;
		y = 0;
		if(activePieces[3].y>0)
		{
			y = activePieces[3].y ;
		}
		int rowFour= (y - 1)/cellHeight;
		int colFour = (x - 1)/cellWidth;
		
		
		
	 // Same scheme as validateRotation3. Cells two steps away are tested wherever a ball moves two
	 // cells, as in grid[rowThree][colThree+2].
	 if(pieceCount ==4)
     {
				 // Vertical line, ball 0 on top: the cells one and two to the right of ball 2
				 // receive ball 1 and ball 0, and the cell to its left receives ball 3. The cells
				 // beside ball 0, ball 1 and ball 3 are the ones swept.
				 if(activePieces[0].x==activePieces[1].x  &&  activePieces[1].x==activePieces[2].x && activePieces[2].x==activePieces[3].x && activePieces[0].y<activePieces[3].y )
				 {
					  if(   colFour>0 && colThree<9 && colThree>0 && colTwo<10 && colOne<10  )
					  {
					    if(grid[rowFour][colFour-1]!=null ||  grid[rowThree][colThree+1]!=null ||  grid[rowThree][colThree+2]!=null ||  grid[rowThree][colThree-1]!=null ||  grid[rowTwo][colTwo+1]!=null ||  grid[rowOne][colOne+1]!=null  )
					    {
					      canRotate= false;  
					    }
				     }
			     }
				 else if(activePieces[0].x==activePieces[1].x &&  activePieces[1].x==activePieces[2].x && activePieces[2].x==activePieces[3].x && activePieces[0].y>activePieces[3].y )
				 {
					 if(colOne>0 && colTwo>0 && colThree<10 && colThree>1 && colFour<10)
					 {
						 if(grid[rowOne][colOne-1]!=null ||  grid[rowTwo][colTwo-1]!=null ||  grid[rowThree][colThree+1]!=null ||  grid[rowThree][colThree-1]!=null ||  grid[rowThree][colThree-2]!=null ||  grid[rowFour][colFour+1]!=null   )
					    {
					      canRotate= false;  
					    }
					 }
					 
				 }
				 else if(activePieces[0].y==activePieces[1].y &&  activePieces[1].y==activePieces[2].y && activePieces[2].y==activePieces[3].y && activePieces[0].x<activePieces[3].x )
				 {
					 if(rowThree<13 && rowFour<13 && rowThree>1 && rowTwo>0  && rowOne>1 )
					 {
						 if(grid[rowThree+1][colThree]!=null ||  grid[rowFour+1][colFour]!=null ||  grid[rowThree-1][colThree]!=null ||  grid[rowThree-2][colThree]!=null ||  grid[rowTwo-1][colTwo]!=null ||  grid[rowOne-1][colOne]!=null   )
					    {
					      canRotate= false;  
					    }
					 }
					 
				 }
				 else if( activePieces[0].y==activePieces[1].y &&  activePieces[1].y==activePieces[2].y && activePieces[2].y==activePieces[3].y && activePieces[0].x>activePieces[3].x )
				 {
					 if(rowTwo<13 && rowThree<12 && rowOne<13 &&  rowFour>0  && rowThree>0   )
					 {
						 if(grid[rowThree+2][colThree]!=null ||  grid[rowThree+1][colTwo]!=null ||  grid[rowTwo+1][colTwo]!=null ||  grid[rowOne+1][colOne]!=null ||  grid[rowFour-1][colFour]!=null ||  grid[rowThree-1][colThree]!=null   )
					    {
					      canRotate= false;  
					    }
					 }
				 }
				 else if( activePieces[0].y==activePieces[1].y &&  activePieces[1].y==activePieces[2].y && activePieces[0].x==activePieces[3].x && activePieces[0].y>activePieces[3].y && activePieces[0].x>activePieces[2].x)
				 {
					  if( colOne<10 && rowTwo>0 && rowThree> 0  && colFour<10   && rowFour> 0  )
					  {
					    if(grid[rowOne][colOne+1]!=null ||  grid[rowTwo-1][colTwo]!=null ||  grid[rowThree-1][colThree]!=null ||  grid[rowFour][colFour+1]!=null ||  grid[rowFour-1][colFour]!=null  )
					    {
					      canRotate= false;  
					    }
				      }
				 }
				 
				 else if( activePieces[0].x==activePieces[1].x &&  activePieces[1].x==activePieces[2].x && activePieces[0].y==activePieces[3].y && activePieces[0].x<activePieces[3].x  && activePieces[2].y<activePieces[0].y)
				{
					  if( rowOne<13 && rowFour<13 && colFour<10  && colTwo<10  && colThree<10   )
					  {
					    if(grid[rowOne+1][colOne]!=null ||  grid[rowFour+1][colFour]!=null ||  grid[rowFour][colFour+1]!=null ||  grid[rowTwo][colTwo+1]!=null ||  grid[rowThree][colThree+1]!=null  )
					    {
					      canRotate= false;  
					    }
				      }
				}
				 else if( activePieces[0].y==activePieces[1].y &&  activePieces[1].y==activePieces[2].y && activePieces[0].x==activePieces[3].x && activePieces[0].y<activePieces[3].y  && activePieces[2].x> activePieces[0].x)
				{
					  if( rowTwo<13 && rowThree<13 && rowFour<13  && colFour>0  && colOne>0   )
					  {
					    if(grid[rowThree+1][colThree]!=null ||  grid[rowTwo+1][colTwo]!=null ||  grid[rowFour+1][colFour]!=null ||  grid[rowFour][colFour-1]!=null ||  grid[rowOne][colOne-1]!=null  )
					    {
					      canRotate= false;  
					    }
				      }
				}
				 else  if( activePieces[0].x==activePieces[1].x &&  activePieces[1].x==activePieces[2].x && activePieces[0].y==activePieces[3].y && activePieces[0].x>activePieces[3].x  && activePieces[2].y>activePieces[0].y)
				 {
					 if(rowOne>0 && colFour>0  && rowFour>0  && colTwo>0  && colThree>0    )
					  {
					    if(grid[rowOne-1][colOne]!=null ||  grid[rowFour][colFour-1]!=null ||  grid[rowFour-1][colFour]!=null ||  grid[rowTwo][colTwo-1]!=null ||  grid[rowThree][colThree-1]!=null  )
					    {
					      canRotate= false;  
					    }
				      }
				}
				 else if( activePieces[0].y==activePieces[1].y &&  activePieces[1].y==activePieces[2].y && activePieces[0].x==activePieces[3].x && activePieces[0].y>activePieces[3].y  && activePieces[0].x<activePieces[2].x)
				 {
					 if(rowOne<12 && rowTwo<13 && rowThree<13  && colFour<10  )
					  {
					    if(grid[rowOne+1][colOne]!=null ||  grid[rowOne+2][colOne]!=null ||  grid[rowTwo+1][colTwo]!=null ||  grid[rowThree+1][colThree]!=null ||  grid[rowFour][colFour+1]!=null  )
					    {
					      canRotate= false;  
					    }
				      }
				}
				 else if( activePieces[0].x==activePieces[1].x &&  activePieces[1].x==activePieces[2].x && activePieces[0].y==activePieces[3].y && activePieces[0].x<activePieces[3].x  && activePieces[2].y>activePieces[0].y)
				 {
					 if(colThree>0 && colTwo>0  && colOne>1  && rowFour<13   && colOne<10   )
					  {
					    if(grid[rowThree][colThree-1]!=null ||  grid[rowOne][colOne-1]!=null ||  grid[rowTwo][colTwo-1]!=null ||  grid[rowFour+1][colFour]!=null ||  grid[rowOne][colOne-2]!=null  )
					    {
					      canRotate= false;  
					    }
				      }
				}
				 else if( activePieces[0].y==activePieces[1].y &&  activePieces[1].y==activePieces[2].y && activePieces[0].x==activePieces[3].x && activePieces[0].y<activePieces[3].y  && activePieces[0].x>activePieces[2].x)
				 {
					 if(colFour>0 && rowTwo>0  && rowOne>1  && rowThree>0   )
					  {
					    if(grid[rowFour][colFour-1]!=null ||  grid[rowOne-2][colOne]!=null ||  grid[rowOne-1][colOne]!=null ||  grid[rowTwo-1][colTwo]!=null ||  grid[rowThree-1][colThree]!=null  )
					    {
					      canRotate= false;  
					    }
				      }
				} 
				 else if(activePieces[0].x==activePieces[1].x &&  activePieces[1].x==activePieces[2].x && activePieces[0].y==activePieces[3].y && activePieces[0].x>activePieces[3].x  && activePieces[0].y>activePieces[2].y && colOne <9 && colTwo>0 && colTwo <10 && colThree<10)
				 {
					
					          if(grid[rowOne][colOne+1]!=null ||  grid[rowOne][colOne+2]!=null ||  grid[rowTwo][colTwo-1]!=null ||  grid[rowTwo][colTwo+1]!=null ||  grid[rowThree][colThree+1]!=null  )
					            {
					            
					            canRotate= false;
					            }
				 }
	     }
					    
		
	}
	
	
	/**
	 * Shifts every ball one column left if none is in column 0 and every left neighbour is empty.
	 * A centre at or above leftBoundary lies in column 1 or further right. updateLeftBlock0 to 2
	 * set the permits for balls 0 to 2, and ball 3 is checked inline for four-ball pieces. A
	 * settled ball also stops the move.
	 */
	private void moveLeft()
	{
	
		if(pieceCount == 3)
		{
		    
		
			if(activePieces[0].x>=leftBoundary && activePieces[1].x>=leftBoundary && activePieces[2].x>=leftBoundary && activePieces[0]!=null && activePieces[1]!=null && activePieces[2]!=null)
			{
				updateLeftBlock0();
				updateLeftBlock1();
				updateLeftBlock2();
				if(!activePieces[0].settled && !activePieces[1].settled && !activePieces[2].settled && canMoveLeft && canMoveLeftBlock1 && canMoveLeftBlock2)
				{
					activePieces[0].x -= cellWidth;
					activePieces[1].x -= cellWidth;
					activePieces[2].x -= cellWidth;
					
				}
			}
		}else if(pieceCount == 4)
		{
			if(activePieces[0].x>=leftBoundary && activePieces[1].x>=leftBoundary && activePieces[2].x>=leftBoundary && activePieces[3].x>=leftBoundary  && activePieces[0]!=null && activePieces[1]!=null && activePieces[2]!=null && activePieces[3]!=null  )
			  {
				updateLeftBlock0();
				updateLeftBlock1();
				updateLeftBlock2();
				int x = activePieces[3].x ;
				int y = activePieces[3].y;
				int row = (y - 1)/cellHeight;
				int col = (x - 1)/cellWidth;
				// (y-1)/cellHeight truncates toward zero. A ball in the row just above the board
				// (y -9 with 20-pixel cells) maps to row 0 and is checked against row 0. Higher
				// balls get a negative row and are skipped, so their permit keeps its earlier
				// value.
				if(col>0 && row>=0)
				{
					if(grid[row][col-1]==null)
					{
						canMoveLeftBlock3 = true;
					}else if(grid[row][col-1]!=null)
					{
						canMoveLeft = false;
						canMoveLeftBlock1 = false;
						canMoveLeftBlock2 = false;
						canMoveLeftBlock3 = false;
					}
				}
				
				if(!activePieces[0].settled && !activePieces[1].settled && !activePieces[2].settled && !activePieces[3].settled && canMoveLeft && canMoveLeftBlock1 && canMoveLeftBlock2 && canMoveLeftBlock3  )
				{
					activePieces[0].x -= cellWidth;
					activePieces[1].x -= cellWidth;
					activePieces[2].x -= cellWidth;
					activePieces[3].x -= cellWidth;
					
				}
				
				
				
			}
		}
	
	}
	
	/**
	 * Sets canMoveLeft from the cell to the left of ball 0: true if empty, all four left permits
	 * false if taken.
	 */
	private void updateLeftBlock0()
	{
		int x = activePieces[0].x ;
		int y = activePieces[0].y ;
		int row = (y - 1)/cellHeight;
		int col = (x - 1)/cellWidth;
		if(col>0 && row>=0 )
		{
			if(grid[row][col-1]==null )
			{
				canMoveLeft = true;
			}else if(grid[row][col-1]!=null)
			{
				canMoveLeft = false;
				canMoveLeftBlock1 = false;
				canMoveLeftBlock2 = false;
				canMoveLeftBlock3 = false;
			}
		}
	}
	
	/**
	 * Same check for ball 1, setting canMoveLeftBlock1 when the cell is free.
	 */
	private void updateLeftBlock1()
	{
		int x = activePieces[1].x ;
		int y = activePieces[1].y ;
		int row = (y - 1)/cellHeight;
		int col = (x - 1)/cellWidth;
		if(col>0 && row>=0 )
		{
			if(grid[row][col-1]==null )
			{
				canMoveLeftBlock1 = true;
			}else if(grid[row][col-1]!=null)
			{
				canMoveLeft = false;
				canMoveLeftBlock1 = false;
				canMoveLeftBlock2 = false;
				canMoveLeftBlock3 = false;
			}
		}
	}
	
	/**
	 * Same check for ball 2, setting canMoveLeftBlock2 when the cell is free.
	 */
	private void updateLeftBlock2()
	{
		int x = activePieces[2].x ;
		int y = activePieces[2].y ;
		int row = (y - 1)/cellHeight;
		int col = (x - 1)/cellWidth;
		if(col>0 && row>=0)
		{
			if(grid[row][col-1]==null )
			{
				canMoveLeftBlock2 = true;
			}else if(grid[row][col-1]!=null)
			{
				canMoveLeft = false;
				canMoveLeftBlock1 = false;
				canMoveLeftBlock2 = false;
				canMoveLeftBlock3 = false;
			}
		}
	}
	
	/**
	 * Mirror of moveLeft. The wall test rejects any ball in column 10, whose centre lies past
	 * rightBoundary, and col<10 keeps grid[row][col+1] in range.
	 */
	private void moveRight()
	{
		if(pieceCount == 3 )
		{
		    
		
			if(activePieces[0].x<=rightBoundary && activePieces[1].x<=rightBoundary && activePieces[2].x<=rightBoundary && activePieces[0]!=null && activePieces[1]!=null && activePieces[2]!=null)
			{
				updateRightBlock0();
				updateRightBlock1();
				updateRightBlock2();
				if(!activePieces[0].settled && !activePieces[1].settled && !activePieces[2].settled && canMoveRight && canMoveRightBlock1 && canMoveRightBlock2 )
				{
					activePieces[0].x += cellWidth;
					activePieces[1].x += cellWidth;
					activePieces[2].x += cellWidth;

				}
			}
		}else if(pieceCount == 4)
		{
			if(activePieces[0].x<=rightBoundary && activePieces[1].x<=rightBoundary && activePieces[2].x<=rightBoundary && activePieces[3].x<=rightBoundary  && activePieces[0]!=null && activePieces[1]!=null && activePieces[2]!=null && activePieces[3]!=null)
			  {
				updateRightBlock0();
				updateRightBlock1();
				updateRightBlock2();
				int x = activePieces[3].x ;
				int y = activePieces[3].y;
				int row = (y - 1)/cellHeight;
				int col = (x - 1)/cellWidth;
				if(col<10 && row>=0)
				{
					if(grid[row][col+1]==null)
					{
						canMoveRightBlock3 = true;

					}else if(grid[row][col+1]!=null)
					{
						canMoveRight = false;
						canMoveRightBlock1 = false;
						canMoveRightBlock2 = false;
						canMoveRightBlock3 = false;
					}
				}
				
				if(!activePieces[0].settled && !activePieces[1].settled && !activePieces[2].settled && !activePieces[3].settled && canMoveRight && canMoveRightBlock1 && canMoveRightBlock2 && canMoveRightBlock3  )
				{
					activePieces[0].x += cellWidth;
					activePieces[1].x += cellWidth;
					activePieces[2].x += cellWidth;
					activePieces[3].x += cellWidth;

				}
				
				
				
			}
		}
	}
	/**
	 * Sets canMoveRight from the cell to the right of ball 0; a taken cell clears all four right
	 * permits.
	 */
	private void updateRightBlock0()
	{
		int x = activePieces[0].x ;
		int y = activePieces[0].y ;
		int row = (y - 1)/cellHeight;
		int col = (x - 1)/cellWidth;
		if(col<10 && row>=0)
		{
			if(grid[row][col+1]==null )
			{
				canMoveRight = true;

			}else if(grid[row][col+1]!=null)
			{
				canMoveRight = false;
				canMoveRightBlock1 = false;
				canMoveRightBlock2 = false;
				canMoveRightBlock3 = false;
			}
		}
	}
	/**
	 * Same check for ball 1, setting canMoveRightBlock1 when the cell is free.
	 */
	private void updateRightBlock1()
	{
		int x = activePieces[1].x ;
		int y = activePieces[1].y ;
		int row = (y - 1)/cellHeight;
		int col = (x - 1)/cellWidth;
		if(col<10 && row>=0 )
		{
			if(grid[row][col+1]==null )
			{
				canMoveRightBlock1 = true;

			}else if(grid[row][col+1]!=null)
			{
				canMoveRight = false;
				canMoveRightBlock1 = false;
				canMoveRightBlock2 = false;
				canMoveRightBlock3 = false;
			}
		}
	}
	/**
	 * Same check for ball 2, setting canMoveRightBlock2 when the cell is free.
	 */
	private void updateRightBlock2()
	{
		int x = activePieces[2].x ;
		int y = activePieces[2].y ;
		int row = (y - 1)/cellHeight;
		int col = (x - 1)/cellWidth;
		if(col<10 && row>=0 )
		{
			if(grid[row][col+1]==null )
			{
				canMoveRightBlock2 = true;

			}else if(grid[row][col+1]!=null)
			{
				canMoveRight = false;
				canMoveRightBlock1 = false;
				canMoveRightBlock2 = false;
				canMoveRightBlock3 = false;
			}
		}
	}
	
	/**
	 * Moves each unsettled ball one row down until its centre reaches bottomOfBoard. Balls move
	 * independently, and grid balls in the way are not checked here. settlePieces handles that,
	 * including a ball already moved onto an occupied cell, which it places one row higher.
	 */
	public final void dropPieces()
	{
		if(activePieces!=null)
		{
			for(int k = 0;k < pieceCount;k++)
			{
				if(activePieces[k]!= null)
				{
					if(activePieces[k].y < bottomOfBoard && !activePieces[k].settled )
					{
						activePieces[k].y +=cellHeight;	
					}
				}
			}
		}
	}
	
	/**
	 * Copies each landed ball of the falling piece into grid and empties its slot. A ball lands
	 * when the cell below it is taken, when its own cell is already taken (it then goes one row
	 * up), or when it is in row 13. Once every slot is empty, each grid ball goes to
	 * matchChecker.add with its colour, row and column. The next piece spawns unless a removal is
	 * running; a later call with the slots still empty repeats this and spawns once removing is
	 * cleared.
	 */
	public final void settlePieces()
	{
		try{
		// placingOrder holds indices into activePieces and gives the order in which balls are
		// placed.
		int[] placingOrder = new int[pieceCount];
		
        
        
    	for(int k=0;k<placingOrder.length;k++)
    	{
    		placingOrder[k]=k;
    	}
    	// Order the pieces so the lowest ones are placed first
    	for(int h=0; h < placingOrder.length -1; h++) {
    		// Each pair h<i is compared using the balls in slots h and i of activePieces. The two
    		// placingOrder entries are swapped when ball h is higher on screen. Order matters
    		// because a ball resting on another ball of the same piece only finds support once
    		// that ball is already in grid.
    		for(int i= h +1; i < placingOrder.length ; i++) {
    			
    			if(activePieces[h]!=null && activePieces[i]!=null)
    			{	
    				if(activePieces[h].y<activePieces[i].y)
    				{
    					int temp=placingOrder[h];
    					placingOrder[h]=placingOrder[i];
    					placingOrder[i]=temp;
    				}
    			}
    		}
                }
   
				for(int j=0;j<placingOrder.length;j++)
				{
					int k=placingOrder[j];
					if(activePieces[k]!=null)
					{
					int x = activePieces[k].x ;
					int y = activePieces[k].y ;
					
					// Stored in the row and col fields rather than locals.
					col = (x - 1)/cellWidth;
					row = (y - 1)/cellHeight;
					
					// Balls with a negative row or column are left active and are looked at again
					// on the next call.
					if(row>=0 && col>=0 && row<13)
					{
						if(grid[row+1][col]!=null && activePieces[k]!=null)
						{
							// grid gets a new Ball at the same pixel centre, and the active ball
							// is dropped with its slot.
							grid[row][col] = new Ball(this,activePieces[k].color, activePieces[k].x ,activePieces[k].y ,false);
							
							activePieces[k].settled = true;
							activePieces[k] = null;
															
						}
						if(grid[row][col]!=null && activePieces[k]!=null)
						{
							// The ball has come down onto an occupied cell, so it is placed in the
							// cell above, one cellHeight higher.
							grid[row-1][col] = new Ball(this,activePieces[k].color, activePieces[k].x ,activePieces[k].y-cellHeight,false);
							activePieces[k].settled = true;
							activePieces[k] = null;
						}
					}
					else if(row==13)
					{
						// Bottom row: the ball is stored without any support check.
						grid[row][col] = new Ball(this,activePieces[k].color, activePieces[k].x ,activePieces[k].y,false);
						activePieces[k].settled = true;
						activePieces[k]=null;
					}
				
				}
			         }
			         // Only when the whole piece is placed does the board go to matchChecker.
			         boolean checkAllNULL = true;	
				for(int k = 0;k < pieceCount;k++)
				{
					if(activePieces[k]!=null)
					{
						checkAllNULL = false;
						break;
					}
				}
				if(checkAllNULL)
				{
				
					for(int r = 0;r < 14;r++)
					{		
						for(int k = 0;k < 11;k++)
						{
							if(grid[r][k]!=null)
							{
								try {
									int color = grid[r][k].color;
									int x = grid[r][k].x;
									int y = grid[r][k].y;
									// The cell is recomputed from the ball's pixel centre rather
									// than from r and k. For balls placed by this class the two
									// agree.
									int col = (x - 1)/cellWidth;
									int row = (y - 1)/cellHeight;
									matchChecker.add(color,row,col);
								} catch (Exception e) {
									System.out.println("Error in StoreObj 2nd .....");
									e.printStackTrace();
								}
							}
						}
					}
					// combo goes back to 0 only when a new piece actually starts.
					if(!matchChecker.removing)
				        {
				        
				         this.matchChecker.combo = 0;
					 nextPiece();
			            }
					
				}
				
				
		}
		catch(Exception e)
		{
		    System.err.println("Error in store....");
		    e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Records the level and sets pieceCount from GameMidlet.gameMode: 3 balls in mode 0, 4 in mode
	 * 1. Any other mode leaves pieceCount for nextPiece to choose.
	 */
	private void setLevel(int lev)
	{
		
		try
		{
		    
		 level = lev;
		 
			 if(GameMidlet.gameMode==0)
			 {
				 pieceCount = 3;
			 }
			 else if(GameMidlet.gameMode==1)
			 {
				 pieceCount = 4;
			 }
		
  		}catch(Exception e)
  		{
  			System.out.println("Error in setLevel().........");
  			e.printStackTrace();
  		}
		
	}
	
	/**
	 * Called from paint on each normal-screen draw, so it runs at the repaint rate, not the tick
	 * rate. Reaching levelScoreMax completes the level, advances level, zeroes levelScore and
	 * restarts the timer at the new speed. While the level is complete it counts calls and clears
	 * the flag once levelTimer passes 10, 15 or 20, depending on level. Finishing level 4 makes
	 * level 5, so the flag clears on the 17th call after that.
	 */
	private void updateLevelState()
	{
		
		
		if(levelScore >= levelScoreMax && !levelComplete)
		{
		
			levelComplete = true;
			level ++;
			levelScore = 0;
			levelTimer = 0;
			// stopTimer has to come first, since startTimer does nothing while a timer exists.
			stopTimer();
			startTimer();
			
			
		}else if(levelComplete)
			        {
				   
				     int max_levelTimer;
				     if(level > 0 && level< 5){
				    	    max_levelTimer = 10;
				    	}else if(level >=5 && level< 10){
				    		max_levelTimer = 15;
				    	}else{
				    		max_levelTimer = 20;
				    	}
				    	
				    	if(levelTimer > max_levelTimer)
				    	{
				    		levelComplete = false;
				    	}
				    	levelTimer++;
				    }
		
	
		
		
		//Game Over if Any piece above Max Line(Top Line)
		for(int c = 0;c< 11;c++)
		{
			/*Check for levelscore */
			if(levelScore < levelScoreMax && grid[0][c]!=null)
			{
				// nextPiece clears gameOver, but the next normal draw sets it again while row 0
				// stays occupied.
				gameOver = true;
			}
		}
		
		
	}
	
	/**
	 * Picks the next shape and, in game mode 2, the ball count, then spawns the piece. It resets
	 * checkFalling, all eight move permits and the levelComplete and gameOver flags.
	 */
	private void nextPiece()
	{
	    //Randomize the shapes..........................
	    randShape = random.nextInt(6);
 

        if(GameMidlet.gameMode == 2){

            // generating number in random limits
            // Range = limit2 - limit1 + 1;
            int limit1 = 3;
            int limit2 = 4;

            // nextDouble is below 1, so this gives a value in [3, 5) that truncates to 3 or 4 with
            // even odds. For example, 0.7 gives 2*0.7 + 3 = 4.4, hence 4.
            int ranno =(int)((((limit2 - limit1)+1) *
                                  random.nextDouble()) + limit1);

           
            System.out.println("Random Number ::" +ranno);
            

            pieceCount =ranno;
        }
        
	  	levelComplete = false;
		gameOver = false;
		

		// spawnShape relies on randShape being 0 to 5, one per branch. It also needs pieceCount to
		// be set: setLevel sets it in modes 0 and 1, and the code just above sets it in mode 2.
		spawnShape();
		checkFalling = false;
		canMoveRight = true;
		canMoveRightBlock1 = true;
		canMoveRightBlock2 = true;
		canMoveRightBlock3 = true;
		canMoveLeft = true;
		canMoveLeftBlock1 = true;
		canMoveLeftBlock2 = true;
		canMoveLeftBlock3 = true;
		
		
	}
	
	/**
	 * Draws the background, the line under the board, the falling balls, the grid and any break
	 * effects. Then it draws one of the save dialog, the pause menu or the normal controls and
	 * scores, with the level-up or game-over image on top. It also advances game state: effect
	 * frames, the gravity pass after a removal, and updateLevelState on the normal screen.
	 */
	protected final void paint(Graphics g)
	{
		
		g.setColor(0x000000);
		g.setFont(Resources.textFont);
		g.setClip(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.drawImage(Images.background, (getWidth()/2),(getHeight()/2),Graphics.HCENTER| Graphics.VCENTER);
		
		
		g.setColor(255,255,255);
		// The line runs half a cell below the bottom row's centre, along that row's lower edge.
		g.drawLine(0, bottomOfBoard+cellHeight/2,getWidth(),bottomOfBoard+cellHeight/2);
			
			
			if(activePieces != null)
			{
				
				for(int i=0;i < pieceCount;i++ )
				{
					
					if(activePieces[i]!=null && !activePieces[i].settled )
					{
						g.drawImage(activePieces[i].image,activePieces[i].x, activePieces[i].y,Graphics.HCENTER| Graphics.VCENTER);	
					}
				}
			}
			
			try{
				
                                for(int r = 0;r< 14;r++)
                                {
		                        for(int c = 0;c < 11;c++)
		                        {
                                                if(grid[r][c]!=null )
                                                {
                                                        
                                                        g.drawImage(grid[r][c].image,grid[r][c].x, grid[r][c].y,Graphics.HCENTER| Graphics.VCENTER);	
                                                                        
                                                }
                                                
		                        }
                                }
                               
                                }catch(Exception ex)
                                	{
                                		ex.printStackTrace();
                                	}
		                        
			
			try
			{
	
				
			// Effects are only drawn and advanced while a removal is in progress.
			if(matchChecker.removing)
				{
		
					for(int r = 0;r< 14;r++)
					{
		                                for(int c = 0;c < 11;c++)
		                                {
                                                        if(effects[r][c]!=null )
                                                        {
                                                            
                                                                effects[r][c].draw(g);
                                                                // Frames advance one per draw, and an effect is
                                                                // dropped as soon as its frame count passes 0 after
                                                                // the increment.
                                                                effects[r][c].frame ++;
			  						                       if(effects[r][c].frame > 0)
			  						                       {
				  						                  
			  						                    	effects[r][c] = null;
			  						                      }
                                                        }
                                                
		                                }
                                        }
					// Gravity waits until every effect cell is empty.
					boolean allNULL = true;
					for(int r = 0;r< 14;r++)
					{
		                                for(int c = 0;c < 11;c++)
		                                {
                                                        if(effects[r][c]!=null )
                                                        {
                                                     
                                                               allNULL=false;
                                                              break;
                                                        }
                                                
		                                }
                                        }
					/*Check for Floating balls....*/
					
					if(allNULL)
					{
					
					// Scans from the bottom row up, so lower gaps are filled before the balls
					// above them are examined. checkFalling turns on at a ball with an empty cell
					// under it and off where both stacked cells are full. Because it is a field,
					// its value carries from one cell to the next.
					for(int r = 13;r >= 0;r--)
					{
		                                for(int c = 0;c < 11;c++)
		                                {
                                       
                                               try
                                               {
		                                                
		                                      if(r>0 && grid[r-1][c]!=null && grid[r][c]==null )
		                                      {
							      checkFalling = true;
		                                      }else if(r>0 && grid[r][c]!=null && grid[r-1][c]!=null )
		                                      {
				                              checkFalling = false;
		                                      }
							if(checkFalling)
						    { 
							 matchChecker.combo=0;
							 try
						       {
						         // The inner loop walks one ball down cell by cell, rebuilding it
						         // one cellHeight lower, until it meets an occupied cell or passes
						         // row 13. The outer scan then collapses the rest of the column as
						         // it moves up. A ball in row 10 with rows 11 to 13 empty ends in
						         // row 13 after three moves.
						         while((r - 1)>=0 && grid[r-1][c]!=null && grid[r][c]==null)
						        {
							       for(int i = r;i<14 && (i - 1)>=0 && grid[i][c]==null;i++)
							       {
							             grid[i][c] = new Ball(this,grid[i-1][c].color, grid[i-1][c].x ,grid[i-1][c].y+cellHeight,false);
							             grid[i-1][c] = null;
							        }
						       }
		                                        }
		                                    catch(RuntimeException le)
		                                     {
			                                 System.out.println("Error in while loop............................");
			                                 le.printStackTrace();
		                                     }
							}
							
						      }catch(Exception ex)
						      {
						    	  System.err.println("Errorrrr..in Down move");
						    	  ex.printStackTrace(); 
						      }
                                        
		                                }
                                        }
                                        // Clearing removing here lets the next settlePieces call
                                        // spawn a piece.
                                        matchChecker.removing = false;
                                       }
					
				}
			}
			
			
			catch(Exception ex)
			{
				System.out.println("error in paint method.....");
				ex.printStackTrace();
			}
			
			// The dialog replaces the normal controls, so updateLevelState is not called while it
			// shows.
			if(showingSaveConfirm)
			{
			   
			    //Draw Save Confirm Dialog..........
			    g.drawImage(Images.dialog, (getWidth()/2),(getHeight()/2),Graphics.HCENTER| Graphics.VCENTER);
			    String message = "Do you want to submit score?";
		            String saveMessage = "Share Online...";
		            g.setColor(0x1e9d3c);
			    g.fillRoundRect(0,((this.getHeight()/2)-Resources.softKeyFont.getHeight()*2), getWidth(),Resources.softKeyFont.getHeight()*4, 20, 20);
			    
			    g.setColor(0x00ccff);
			    g.drawRoundRect(0,((this.getHeight()/2)-Resources.softKeyFont.getHeight()*2), getWidth(),Resources.softKeyFont.getHeight()*4, 20, 20);
			    
			    
			    g.setColor(0xffffff);
			    g.setFont(Resources.textFont);
		            g.drawString( saveMessage,getWidth()/2 - Resources.textFont.stringWidth(saveMessage)/2,this.getHeight()/2-Resources.softKeyFont.getHeight(),Graphics.TOP | Graphics.LEFT);
		            g.drawString( message,getWidth()/2 - Resources.textFont.stringWidth(message)/2,this.getHeight()/2,Graphics.TOP | Graphics.LEFT);
			  
		            
		            
		            g.setColor(0XFFFFFF);
			    drawSoftKeys(g, " Yes", " No");
			    
			    
			}
			
			else if(paused)
			{
			    
			    //Draw Pauase Dialog
			   
				g.drawImage(Images.dialog, (getWidth()/2),(getHeight()/2),Graphics.HCENTER| Graphics.VCENTER);
				// The midlet's menu draws the pause options, with the ad strips laid out and
				// painted by AdManager.
				midlet.menu.paint(g);
				drawSoftKeys(g,"", "Cancel");
				g.setClip(0, 0, getWidth(), getHeight());
                                unnamed.AdManager.setBounds(getWidth(),getHeight(),2,getHeight()-2-Images.softKeyBar.getHeight());
                                unnamed.AdManager.setBackgroundColor(0x1e9d3c);
                                
                                unnamed.AdManager.paintTop(g);
                                unnamed.AdManager.paintBottom(g);
				  
			}else
			{
			    
			/*Draw AD Layout Background and text............................*/
			unnamed.AdManager.setBounds(getWidth(),getHeight(),2,getHeight()-2-Images.softKeyBar.getHeight());
			unnamed.AdManager.setBackgroundColor(0x1e9d3c);
                  
                                unnamed.AdManager.paintBottom(g);
                                unnamed.AdManager.setBottomPressed(false);  
				
			// Buttons are drawn at the same positions that pointerPressed tests.
			g.drawImage(Images.leftButton, leftKey_X, buttonY,Graphics.TOP | Graphics.LEFT);
			g.drawImage(Images.downButton, (getWidth()/2),buttonY +Images.downButton.getHeight()/2,Graphics.HCENTER| Graphics.VCENTER);
			g.drawImage(Images.rightButton, getWidth()-10, buttonY ,Graphics.TOP | Graphics.RIGHT);
			

			
			g.drawString("Score:"+levelScore,(getWidth()/2)-15, totalLabel_Y+Images.leftButton.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawString("Level:"+level, getWidth()-52, totalLabel_Y+Images.leftButton.getHeight(), Graphics.TOP | Graphics.LEFT);
			
			g.drawString("Total:"+totalScore, totalLabel_X-10, totalLabel_Y+Images.leftButton.getHeight(), Graphics.TOP | Graphics.LEFT);
			
			
			// Level progress and game over are evaluated only while the normal screen is drawn.
			updateLevelState();
			
			drawSoftKeys(g,"", "Options");
			
			}
			
			if(levelComplete)
			{
				g.drawImage(Images.levelUp, (getWidth()/2),(getHeight()/2),Graphics.HCENTER| Graphics.VCENTER);
				
			}

		      // The game-over image waits until no removal or falling is in progress, and drawing
		      // it stops the tick timer.
		      if(!matchChecker.removing && !checkFalling && gameOver && !showingSaveConfirm)
			{
			
				g.drawImage(Images.gameOver, (getWidth()/2),(getHeight()/2),Graphics.HCENTER| Graphics.VCENTER);
				drawSoftKeys(g,"Play again", "Back");
				stopTimer();
			}
		
	}
	
	/**
	 * Draws the soft-key bar and up to two labels. A label shorter than two characters is not
	 * drawn, and the bar is skipped when both are, so callers pass "" to omit a key. The right
	 * argument is centred half a bar width from the screen's left edge, and left half a bar width
	 * right of mid-screen.
	 */
	private void drawSoftKeys(Graphics g, String right, String left) {
        if ((right.length() > 1) || (left.length() > 1)){
        g.setColor(0x1e9d3c);
        g.drawImage(Images.softKeyBar, getWidth() / 2, getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        g.drawImage(Images.softKeyBar, getWidth() / 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(0xffffff);
        g.setFont(Resources.softKeyFont);
        if (right.length() > 1) {
            g.drawString(right, (Images.softKeyBar.getWidth() / 2) - (Resources.softKeyFont.stringWidth(right) / 2),
                    getHeight() - ((Images.softKeyBar.getHeight() / 2) + (Resources.softKeyFont.getHeight() / 2)),Graphics.TOP | Graphics.LEFT);
        }
        if (left.length() > 1) {
            g.drawString(left, (getWidth() / 2) + ((Images.softKeyBar.getWidth() / 2) - (Resources.softKeyFont.stringWidth(left) / 2)),
                    getHeight() - ((Images.softKeyBar.getHeight() / 2) + (Resources.softKeyFont.getHeight() / 2)),Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(Resources.textFont);
        }
    }
	
	/**
	 * Acts on a pause-menu index: 0 resumes, 1 toggles sound and resumes, 2 leaves through
	 * finishOrRestart; other values change nothing. Resuming restarts the timer and clears both
	 * ad-press flags.
	 */
	private void handleCommand(int com) {
    	if (com == 0){
    		paused = false;
    		this.startTimer();
                unnamed.AdManager.setTopPressed(false);
                unnamed.AdManager.setBottomPressed(false);
    		repaint();
    		return;
    	}
    	
    	if (com == 1) {
    		// Flips sound based on AudioSettings.soundOn: it stops or starts playback, stores the
    		// new setting, then calls update.
    		if(AudioSettings.soundOn)
    		{
    		    soundPlayer.stop();
    		      audioControl.setSoundOn(false);
    		   
    		}
    		else
    		{
    		    	soundPlayer.play();
			    audioControl.setSoundOn(true);
    		}
    		
    		audioControl.update();
    		paused = false;
    		this.startTimer();
                unnamed.AdManager.setTopPressed(false);
                unnamed.AdManager.setBottomPressed(false);
    		repaint();
                    
    		return;
    	}
        
	if (com == 2) {
            paused = false;
            unnamed.AdManager.setTopPressed(false);
            unnamed.AdManager.setBottomPressed(false);
            finishOrRestart();
            repaint();
            return;
        }
	
}

	/**
	 * Ends the game. Above 1000 total points it shows the submit dialog and leaves the timer as it
	 * is. Otherwise it clears the game flags, stops the timer and returns to the midlet menu.
	 */
	private void finishOrRestart(){
            if (totalScore > 1000) {
                showingSaveConfirm = true;
                repaint();
            }else{
                paused = false;
                showingSaveConfirm = false;
                levelComplete = false;
                gameOver = false;
                stopTimer();
                System.gc();
                midlet.showMenu();
                repaint();
            }
        }
	/**
	 * Handles taps. When paused with no dialog, it forwards the press to the menu and marks a top
	 * or bottom ad as pressed, to be opened on release. Otherwise a tap on a falling ball rotates
	 * the piece, and taps on the left, down or right buttons move it. None of these act during a
	 * dialog, a level-up or game over. Every press ends with a repaint.
	 */
	protected final void pointerPressed(int x, int y){
    	try {
    		// Counts rotations in this press. After one rotation the balls have moved, and a later
    		// ball in the loop could match the same tap, so only the first match rotates.
    		int countMoves=0;
                if (paused && !showingSaveConfirm) {
                    midlet.menu.pointerPressed(x, y);
                    if (y > 0 && y < unnamed.AdManager.getTopHeight()) {
                        if (unnamed.AdManager.hasTopAd()) {
                        unnamed.AdManager.setTopPressed(true);
                        unnamed.AdManager.setBottomPressed(false);
                        }
                    } 
                    else if (y > getHeight() - (unnamed.AdManager.getBottomHeight() + Images.softKeyBar.getHeight()) && y < getHeight() - Images.softKeyBar.getHeight()  ) {
                        if (unnamed.AdManager.hasBottomAd()) {
                        unnamed.AdManager.setBottomPressed(true);
                        unnamed.AdManager.setTopPressed(false);
                        }
                    }
    		repaint();
                }else if(!paused) {
                     if (!showingSaveConfirm && y > getHeight() - (unnamed.AdManager.getBottomHeight() + Images.softKeyBar.getHeight()) && y < getHeight() - Images.softKeyBar.getHeight()) {
                        if (unnamed.AdManager.hasBottomAd()) {
                        unnamed.AdManager.setBottomPressed(true);
                        unnamed.AdManager.setTopPressed(false);
                        }
                        repaint();
                    }
                for(int i = 0; i<pieceCount; i++)
				{
				
					
					
				
					// The tap must lie within half a cell of the ball's centre on both axes, with
					// inclusive upper and exclusive lower bounds.
					if( activePieces[i]!=null && x <= activePieces[i].x + cellWidth/2 &&  x > activePieces[i].x - cellWidth/2 && y <= activePieces[i].y + cellHeight/2 && y > activePieces[i].y - cellHeight/2)
					{
						
						
						
						// Rotation needs every slot filled and unsettled, so a partly placed piece
						// cannot turn.
						boolean allFalling= true;
				        if(activePieces!=null) {
				                    for(int p=0;p<activePieces.length;p++) {
				                              
				                              if(activePieces[p] == null) {
				                                    allFalling=false;
				                                    break;
				                              }
				                              else if(activePieces[p].settled==true) {
				                                    allFalling=false;
				                                    break;
				                              }
				                              else {
				                                    allFalling=true;
				                              }
				                    }
				        }
				        if(allFalling) {
					
					
							
							
									  // Reset for each attempt, since rotatePiece and the
									  // validators only ever clear it.
									  canRotate=true;
							          
									  
									
										if(!paused && !showingSaveConfirm  && !levelComplete && !gameOver)
										{
											
											
											/*3 Blocks.....*/ 
					    						  if(  pieceCount ==3)
					    						  {
					    						  	
					    						  	if(activePieces[0]!=null && activePieces[1]!=null && activePieces[2]!=null)
					    						  		{
											  		  if(countMoves<=0)
												  	  {
											  		          rotatePiece();
											  		  }
					    						  		countMoves++;
					    						  		}
					    						  
					    							  }
											/*4 Blocks.....*/
					    							  else if(  pieceCount ==4)
					    							  {
					    							  	
					    							  		if(activePieces[0]!=null && activePieces[1]!=null && activePieces[2]!=null && activePieces[3]!=null)
					    							  		{
														  		  if(countMoves<=0)
															  	  {
														  		          rotatePiece();
														  		  }
					    							  		countMoves++;
					    							  		  }
					    							  
					    								  }
										}
										
								
							        }
							   }
				  }
				
					/*Check For Left Key press*/
					if (x >= leftKey_X  && x <= leftKey_X + Images.leftButton.getWidth() && y >= buttonY  && y <= buttonY + Images.leftButton.getHeight()) {
				                // The left-button tap area matches the button image drawn at
				                // (leftKey_X, buttonY).
				                if(!paused && !showingSaveConfirm )
							{  	
							    try
							   {
							        if(!levelComplete && !gameOver)
    								{
    									if(pieceCount ==3)
    									{
    										if(activePieces[0]!=null && activePieces[1]!=null && activePieces[2]!=null)
				    						  {
    										   this.moveLeft();
    										}
				    						  }
    									
    									else if(pieceCount ==4)
    									{
										if(activePieces[0]!=null && activePieces[1]!=null && activePieces[2]!=null && activePieces[3]!=null )
			    						  {
    										moveLeft();
    									  }
			    						  }
									}
								
							 }
							  catch(Exception e)
							  {
									System.out.println("Error in keyPressed LEFT KEY..");
									e.printStackTrace();
							   }
							}
							
						}
						
						/*Check For RIght Key press*/
						else if (x >= getWidth()-10-Images.rightButton.getWidth() && x <=  getWidth()- 10 + Images.rightButton.getWidth()  && y >= buttonY  && y <= buttonY + Images.rightButton.getHeight()) {    
						    // The right button is drawn with its right edge 10 pixels from the
						    // screen edge. Its tap area spans one button width on either side of
						    // that edge.
						    if(!paused && !showingSaveConfirm)
							{
							  try {
									if(!levelComplete && !gameOver)
									{
										if(pieceCount ==3)
										{
											if(activePieces[0]!=null && activePieces[1]!=null && activePieces[2]!=null)
				    						  {
											   this.moveRight();
											}
				    						  }
										else if(pieceCount ==4)
										{
											if(activePieces[0]!=null && activePieces[1]!=null && activePieces[2]!=null && activePieces[3]!=null )
				    						  {
											moveRight();
										  }
				    						  }
									}
								} catch (Exception e) {
								        System.out.println("Error in keyPressed RIGHT KEY..");
									e.printStackTrace();
								}
							}
							
						  }
						/*Check for DownKey press*/
						else if (x >= (getWidth()/2)-Images.downButton.getWidth()/2 && x <=  (getWidth()/2)+Images.downButton.getWidth()/2 && y >= buttonY  && y <= buttonY + Images.downButton.getHeight()) {
						        if(!paused && !showingSaveConfirm)
							{
							  try {
							  	if(!levelComplete && !gameOver)
							  	{
							  		   
           					            
                                                                                // First lands any ball that rests on something, then
                                                                                // moves the remaining balls one row down, the same
                                                                                // step dropPieces takes.
                                                                                this.settlePieces();
                                                                               for(int k = 0;k < pieceCount;k++)
									{
									if(activePieces[k]!= null)
												{
													if(activePieces[k].y < bottomOfBoard && !activePieces[k].settled )
													{
														activePieces[k].y +=cellHeight;	
													}
												}
									}
							  	
							  	}
								} catch (Exception e) {
									System.out.println("Error in keyPressed DOWN KEY..");
									e.printStackTrace();
								}
							}
							
						  }
                
                }   

                } catch (Exception e) {
                        System.out.println("Error in Pointer Pressed.....");
                        e.printStackTrace();
                }
                    
                 repaint();
             
    }
        /**
         * Completes presses. When paused, it opens a pressed ad or applies the highlighted menu
         * item, and a release on the right half of the soft-key bar resumes. When not paused, a
         * release in the bottom ad strip opens the ad. The right soft key answers No to the
         * dialog, leaves after level-up or game over, or else opens the pause menu. The left soft
         * key answers Yes or restarts after game over.
         */
        protected final void pointerReleased(int x, int y) {
            if (paused && !showingSaveConfirm) {
                midlet.menu.pointerReleased(x, y);
                if (unnamed.AdManager.topPressed) {

                unnamed.AdManager.openTopAd();
                unnamed.AdManager.setTopPressed(false);

                } else if (unnamed.AdManager.bottomPressed) {

                unnamed.AdManager.openBottomAd();
                unnamed.AdManager.setBottomPressed(false);

                } else {
                unnamed.AdManager.setTopPressed(false);
                unnamed.AdManager.setBottomPressed(false);
                // Reached only when no ad was pressed.
                handleCommand(midlet.menu.selectedIndex);
                }
                if (x > (getWidth() / 2) && x < getWidth() && y > getHeight() - Images.softKeyBar.getHeight()
                        && y < getHeight()) {
                    handleCommand(0);
                    return;
                }
            } else if(!paused){
                // ad handle
                if (!showingSaveConfirm && y > getHeight() - (unnamed.AdManager.getBottomHeight() + Images.softKeyBar.getHeight()) && y < getHeight() - Images.softKeyBar.getHeight()) {
                    if (unnamed.AdManager.hasBottomAd()) {
                        unnamed.AdManager.openBottomAd();
                        unnamed.AdManager.setBottomPressed(false);
                    } else {
                        unnamed.AdManager.setTopPressed(false);
                        unnamed.AdManager.setBottomPressed(false);
                    }
                        repaint();
                }
                if (x > (getWidth() / 2) && x < getWidth()
                    && y > getHeight() - Images.softKeyBar.getHeight() && y < getHeight()) {

                if (showingSaveConfirm) {
                    //Back to Menu
                    levelScore = 0;
                    // With totalScore zeroed, finishOrRestart goes to the menu instead of
                    // reopening the dialog.
                    totalScore = 0;
                    finishOrRestart();

                } else if ((levelComplete || gameOver)) {
                    
                        finishOrRestart();
                    
                } else if (!paused) {
                    paused = true;
                    this.audioControl.update();
                    if(AudioSettings.soundOn)
                     {
                	 // The menu offers different options depending on the sound setting, which
                	 // update has just refreshed.
                	 midlet.menu.open("Pile of Balls", Resources.pauseOptionsSoundOn, Images.menuItem, Images.menuItemSelected,0,getWidth(),0,getHeight());
                     }
                    else
                      {
                	 midlet.menu.open("Pile of Balls", Resources.pauseOptionsSoundOff, Images.menuItem, Images.menuItemSelected,0,getWidth(),0,getHeight());
                       }
                    // Ticks stop while the pause menu is open; handleCommand restarts them.
                    this.stopTimer();
                    repaint();
                } else if (paused) {
                    System.out.println("Inside RSK.....");
                    paused = false;
                    this.startTimer();
                    unnamed.AdManager.setTopPressed(false);
                    unnamed.AdManager.setBottomPressed(false);
                    repaint();
                }
            }
            if(x < (getWidth() / 2) && x>0 && y > getHeight() - Images.softKeyBar.getHeight()
                        && y < getHeight()){
                     /* Yes */
                     try {
                          // Yes clears the dialog and game flags, then passes totalScore to
                          // scoreSubmitter.
                          if (showingSaveConfirm) {
                              paused = false;
                              showingSaveConfirm = false;
                              levelComplete = false;
                              gameOver = false;
                              //Save Data Online
                              scoreSubmitter.submit(totalScore);
                                } 
                          
                          else if(gameOver) {

                              //Game Over CASE
			      System.gc();
			      // Restart after game over keeps level and totalScore. startGame rebuilds the
			      // board, and startTimer resumes ticks at that level's speed.
			      setLevel(level);
			      startGame();
			      this.startTimer();
                              gameOver = false;
                                }
                            }
                      catch (Exception e) {
                      
                            System.out.println("Error in Pointer Released ()................");
                            e.printStackTrace();
                         }
                   }

                repaint();
            }

    }
	
	protected final void pointerDragged(int x, int y){
    }
	
	/**
	 * Schedules GameTimerTask 200 ms from now and then every 1500 - 100*level ms, with a floor of
	 * 400 ms. Level 1 gives 1400 ms, and level 11 and above give 400 ms. It does nothing while a
	 * timer exists, so a speed change needs stopTimer first.
	 */
	public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            int tickPeriod=1500 - 100 *(level);
            if (tickPeriod < 400) { tickPeriod = 400;}
            timer.schedule(new GameTimerTask(this),200,tickPeriod);
        }
    }

    /**
     * Cancels and drops the timer so the next startTimer builds a new one. With no timer it does
     * nothing.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Stops ticks while the canvas is hidden.
     */
    protected final void hideNotify() {
        this.stopTimer();
        super.hideNotify();
    }
    /**
     * On return, ticks restart only if the game was not paused.
     */
    protected final void showNotify() {
        if (!paused)
        this.startTimer();
        else
        this.stopTimer();
        super.showNotify();
    }
    /**
     * Counts calls and requests fresh ads when the count is above 10 and a multiple of 18 +
     * 3*level. At level 1 that is every 21st call: 21, 42, and so on. Every call ends with a
     * repaint.
     */
    public final void refreshAds() {
        int modLimit = 18 + (level * 3);
        takeNewAdTicks++;
        if (takeNewAdTicks > 10 && ((takeNewAdTicks % modLimit) == 0)) {
            System.out.println("---In gamecanvas Requesting for updated Ads----");
            unnamed.AdManager.requestAds();
        }
        repaint();
    }
	
	/**
	 * Created in the constructor; it sends totalScore when the player answers Yes in the submit
	 * dialog.
	 */
	private ScoreSubmitter scoreSubmitter;
}
