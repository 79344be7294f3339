/*
 * Drives the game through Emulator's helpers. Each test starts a game with the timer stopped, sets
 * the falling piece and board directly, taps screen points, runs ticks by hand and checks ball
 * pixels and private fields. The cases cover piece sizes by mode, falling and landing, moving and
 * turning, pausing, game over and level-up.
 */
package app;

import static app.Emulator.*;
import static org.junit.Assert.*;

import java.util.Timer;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class GameTest
{
	/**
	 * Screen points on the 240 by 400 display: the three buttons share BUTTON_Y, and the soft keys
	 * lie on the bottom row.
	 */
	private static final int LEFT_BUTTON_X = 20;
	private static final int DOWN_BUTTON_X = 120;
	private static final int RIGHT_BUTTON_X = 210;
	private static final int BUTTON_Y = 300;
	private static final int LEFT_SOFT_KEY_X = 60;
	private static final int RIGHT_SOFT_KEY_X = 180;
	private static final int SOFT_KEY_Y = 390;

	private static int[] xs(Ball[] piece)
	{
		int[] xs = new int[piece.length];
		for (int i = 0; i < piece.length; i++)
		{
			xs[i] = piece[i].x;
		}
		return xs;
	}

	@Test
	public void eachModeSpawnsItsPieceSize() throws Exception
	{
		assertEquals(3, ((Ball[]) get(start(0), "activePieces")).length);
		assertEquals(4, ((Ball[]) get(start(1), "activePieces")).length);
		BallPileCanvas mixed = start(2);
		boolean[] seen = new boolean[5];
		for (int i = 0; i < 60; i++)
		{
			mixed.grid = new Ball[14][11];
			set(mixed, "activePieces", new Ball[((Integer) get(mixed, "pieceCount")).intValue()]);
			mixed.settlePieces();
			seen[((Ball[]) get(mixed, "activePieces")).length] = true;
		}
		assertTrue(seen[3] && seen[4]);
	}

	@Test
	public void timerTicksDropThePieceUntilItLandsAndTheNextComes() throws Exception
	{
		BallPileCanvas canvas = start(0);
		Ball[] piece = (Ball[]) get(canvas, "activePieces");
		int y = piece[0].y;
		canvas.startTimer();
		Thread.sleep(500);
		canvas.stopTimer();
		// Half a second of a running timer is expected to give exactly one drop of one 20-pixel
		// row.
		assertEquals(y + 20, piece[0].y);
		for (int tick = 0; tick < 20 && get(canvas, "activePieces") == piece; tick++)
		{
			new GameTimerTask(canvas).run();
		}
		assertNotSame(piece, get(canvas, "activePieces"));
		int landed = 0;
		for (int row = 0; row < 14; row++)
		{
			for (int col = 0; col < 11; col++)
			{
				if (canvas.grid[row][col] != null)
				{
					landed++;
					// Each landed ball sits at its row's centre, 1 + 20 × row + 10.
					assertEquals(1 + row * 20 + 10, canvas.grid[row][col].y);
				}
			}
		}
		assertEquals(3, landed);
	}

	@Test
	public void buttonsMoveThePieceAndStopAtTheWalls() throws Exception
	{
		BallPileCanvas canvas = start(0);
		Ball[] piece = piece(canvas, new int[][] { { 4, 3, 0 }, { 5, 3, 1 }, { 6, 3, 2 } });
		tap(canvas, LEFT_BUTTON_X, BUTTON_Y);
		// Columns 4 to 6 move one step left to 3 to 5. The next six taps go only three more
		// columns before column 0 stops them.
		assertArrayEquals(new int[] { 71, 91, 111 }, xs(piece));
		for (int i = 0; i < 6; i++)
		{
			tap(canvas, LEFT_BUTTON_X, BUTTON_Y);
		}
		assertArrayEquals(new int[] { 11, 31, 51 }, xs(piece));
		for (int i = 0; i < 12; i++)
		{
			tap(canvas, RIGHT_BUTTON_X, BUTTON_Y);
		}
		// Twelve right taps end at columns 8 to 10, with 211 being column 10.
		assertArrayEquals(new int[] { 171, 191, 211 }, xs(piece));
		tap(canvas, DOWN_BUTTON_X, BUTTON_Y);
		// Down moves the piece one row, from row 3 at y 71 to row 4 at 91.
		assertEquals(91, piece[0].y);
	}

	@Test
	public void aBallBlocksTheMoveOnEitherSide() throws Exception
	{
		BallPileCanvas canvas = start(0);
		Ball[] piece = piece(canvas, new int[][] { { 5, 6, 0 }, { 6, 6, 1 }, { 7, 6, 2 } });
		place(canvas, 4, 6, 3);
		place(canvas, 9, 6, 3);
		tap(canvas, LEFT_BUTTON_X, BUTTON_Y);
		// The ball in column 4 keeps the piece in columns 5 to 7. One step right then fills column
		// 8, and the ball in column 9 stops the next step.
		assertEquals(111, piece[0].x);
		tap(canvas, RIGHT_BUTTON_X, BUTTON_Y);
		assertEquals(131, piece[0].x);
		tap(canvas, RIGHT_BUTTON_X, BUTTON_Y);
		assertEquals(131, piece[0].x);
		// Once the way is clear again the piece moves again.
		canvas.grid[6][9] = null;
		tap(canvas, RIGHT_BUTTON_X, BUTTON_Y);
		assertEquals(151, piece[0].x);
	}

	@Test
	public void touchingTheFallingPieceTurnsItButNotAgainstTheWallOrABall() throws Exception
	{
		BallPileCanvas canvas = start(0);
		Ball[] piece = piece(canvas, new int[][] { { 4, 5, 0 }, { 5, 5, 1 }, { 6, 5, 2 } });
		tap(canvas, piece[1].x, piece[1].y);
		// Turning a row of three around its middle ball makes a column: ball 0 goes one row up to
		// y 91, and ball 2 one row down to 131.
		assertArrayEquals(new int[] { 111, 111, 111 }, xs(piece));
		assertEquals(91, piece[0].y);
		assertEquals(131, piece[2].y);

		piece = piece(canvas, new int[][] { { 0, 4, 0 }, { 0, 5, 1 }, { 0, 6, 2 } });
		tap(canvas, piece[1].x, piece[1].y);
		// Turning at column 0 would put balls in column -1, so the piece stays upright.
		assertArrayEquals(new int[] { 11, 11, 11 }, xs(piece));

		// A bent four-ball piece running up from ball 0, with ball 3 on its left, swings its
		// balls to the right of ball 0: a ball there refuses the turn.
		piece = piece(canvas, new int[][] { { 5, 8, 0 }, { 5, 7, 1 }, { 5, 6, 2 }, { 4, 8, 3 } });
		place(canvas, 6, 8, 3);
		tap(canvas, piece[1].x, piece[1].y);
		assertArrayEquals(new int[] { 111, 111, 111, 91 }, xs(piece));
		canvas.grid[8][6] = null;
		tap(canvas, piece[1].x, piece[1].y);
		// With column 6 cleared, the turn lays balls 0 to 2 across columns 5 to 7 and moves ball 3
		// into column 5.
		assertArrayEquals(new int[] { 111, 131, 151, 111 }, xs(piece));

		// The same holds next to either wall: ball 0 in column 9 with ball 3 on its right, and
		// ball 0 in column 1 with ball 3 below it.
		piece = piece(canvas, new int[][] { { 9, 6, 0 }, { 9, 7, 1 }, { 9, 8, 2 }, { 10, 6, 3 } });
		place(canvas, 8, 6, 3);
		tap(canvas, piece[1].x, piece[1].y);
		assertArrayEquals(new int[] { 191, 191, 191, 211 }, xs(piece));
		piece = piece(canvas, new int[][] { { 1, 6, 0 }, { 2, 6, 1 }, { 3, 6, 2 }, { 1, 7, 3 } });
		place(canvas, 0, 6, 3);
		tap(canvas, piece[1].x, piece[1].y);
		// Unchanged x values show the turn was refused.
		assertArrayEquals(new int[] { 31, 51, 71, 31 }, xs(piece));
	}

	@Test
	public void aPieceLandsOnTopOfABall() throws Exception
	{
		BallPileCanvas canvas = start(0);
		place(canvas, 5, 13, 3);
		Ball[] piece = piece(canvas, new int[][] { { 5, 8, 0 }, { 5, 9, 1 }, { 5, 10, 2 } });
		// Five ticks bring the piece at rows 8 to 10 down onto the ball in row 13.
		for (int tick = 0; tick < 5; tick++)
		{
			new GameTimerTask(canvas).run();
		}
		assertNotSame(piece, get(canvas, "activePieces"));
		assertEquals(0, canvas.grid[10][5].color);
		assertEquals(1, canvas.grid[11][5].color);
		assertEquals(2, canvas.grid[12][5].color);
		assertEquals(3, canvas.grid[13][5].color);

		// A ball that ends up in a taken cell is stored in the row above, and drawn there.
		place(canvas, 2, 10, 3);
		piece = piece(canvas, new int[][] { { 2, 10, 0 }, { 3, 10, 1 }, { 4, 10, 2 } });
		canvas.settlePieces();
		assertEquals(0, canvas.grid[9][2].color);
		assertEquals(1 + 9 * 20 + 10, canvas.grid[9][2].y);
	}

	@Test
	public void optionsPausesAndTheMenuResumesOrLeaves() throws Exception
	{
		BallPileCanvas canvas = start(0);
		canvas.startTimer();
		tap(canvas, RIGHT_SOFT_KEY_X, SOFT_KEY_Y);
		assertTrue(canvas.paused);
		// Pausing stops the timer, and resuming starts a new one.
		assertNull(get(canvas, "timer"));
		tapMenuEntry(canvas, 0);
		assertFalse(canvas.paused);
		assertNotNull(get(canvas, "timer"));

		tap(canvas, RIGHT_SOFT_KEY_X, SOFT_KEY_Y);
		tap(canvas, RIGHT_SOFT_KEY_X, SOFT_KEY_Y);
		assertFalse(canvas.paused);

		tap(canvas, RIGHT_SOFT_KEY_X, SOFT_KEY_Y);
		tapMenuEntry(canvas, 2);
		waitFor(List.class);

		canvas = start(0);
		canvas.totalScore = 1200;
		tap(canvas, RIGHT_SOFT_KEY_X, SOFT_KEY_Y);
		tapMenuEntry(canvas, 2);
		// With a nonzero total, leaving first shows the save question rather than the mode list.
		assertTrue(((Boolean) get(canvas, "showingSaveConfirm")).booleanValue());
	}

	@Test
	public void aBallOnTheTopRowEndsTheGameAndPlayAgainKeepsTheTotal() throws Exception
	{
		BallPileCanvas canvas = start(0);
		canvas.startTimer();
		set(canvas, "level", new Integer(2));
		canvas.totalScore = 500;
		place(canvas, 3, 0, 1);
		// After a ball is put in row 0 and the screen painted, the expected centre pixel and the
		// stopped timer show the game is over.
		assertEquals(0xaa1414, pixel(paint(canvas), 120, 200));
		assertNull(get(canvas, "timer"));

		// The left soft key plays again: the board is cleared while the total, the level and a
		// running timer remain.
		tap(canvas, LEFT_SOFT_KEY_X, SOFT_KEY_Y);
		assertFalse(((Boolean) get(canvas, "gameOver")).booleanValue());
		assertNull(canvas.grid[0][3]);
		assertEquals(500, canvas.totalScore);
		assertEquals(2, ((Integer) get(canvas, "level")).intValue());
		assertNotNull(get(canvas, "timer"));

		place(canvas, 3, 0, 1);
		paint(canvas);
		tap(canvas, RIGHT_SOFT_KEY_X, SOFT_KEY_Y);
		waitFor(List.class);
	}

	@Test
	public void aThousandPointsRaiseTheLevel() throws Exception
	{
		BallPileCanvas canvas = start(0);
		canvas.levelScore = 1000;
		// The first paint raises the level and zeroes levelScore; the second gives the image whose
		// centre pixel is checked.
		paint(canvas);
		assertEquals(0xe6aa1e, pixel(paint(canvas), 120, 200));
		assertEquals(2, ((Integer) get(canvas, "level")).intValue());
		assertEquals(0, canvas.levelScore);
		assertNotNull(get(canvas, "timer"));
		canvas.stopTimer();
	}
}
