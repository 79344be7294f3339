/*
 * Checks clearing and chains through settlePieces on a board with no falling piece: each test
 * places settled balls, settles, and reads the grid, the break effects and the scores.
 */
package app;

import static app.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class MatchTest
{
	/** A board with no piece falling: the next settle hands every ball to the match checker. */
	private static BallPileCanvas landedBoard() throws Exception
	{
		BallPileCanvas canvas = start(0);
		set(canvas, "activePieces", new Ball[3]);
		return canvas;
	}

	private static boolean nextPieceCame(BallPileCanvas canvas)
	{
		// A new piece shows as the first slot no longer being null.
		return ((Ball[]) get(canvas, "activePieces"))[0] != null;
	}

	@Test
	public void aLineAcrossOrDownIsClearedAndScored() throws Exception
	{
		BallPileCanvas canvas = landedBoard();
		place(canvas, 2, 13, 0);
		place(canvas, 3, 13, 0);
		place(canvas, 4, 13, 0);
		place(canvas, 3, 12, 1);
		canvas.settlePieces();
		assertNull(canvas.grid[13][2]);
		assertNull(canvas.grid[13][4]);
		assertNotNull(canvas.effects[13][3]);
		// Three balls at combo 1 score 10 × 3 × 1 = 30, added to both totals.
		assertEquals(30, canvas.levelScore);
		assertEquals(30, canvas.totalScore);
		assertFalse(nextPieceCame(canvas));

		canvas = landedBoard();
		place(canvas, 7, 11, 2);
		place(canvas, 7, 12, 2);
		place(canvas, 7, 13, 2);
		canvas.settlePieces();
		assertNull(canvas.grid[11][7]);
		assertNull(canvas.grid[13][7]);
		assertEquals(30, canvas.totalScore);
	}

	@Test
	public void paintDrawsTheBreakThenTheBallsAboveFallAndAChainClearsBeforeTheNextPiece() throws Exception
	{
		BallPileCanvas canvas = landedBoard();
		place(canvas, 2, 13, 0);
		place(canvas, 3, 13, 0);
		place(canvas, 4, 13, 0);
		place(canvas, 2, 12, 1);
		place(canvas, 0, 13, 1);
		place(canvas, 1, 13, 1);
		canvas.settlePieces();
		// The cleared ball's sprite is drawn where it was, once.
		assertEquals(0xdc2828, pixel(paint(canvas), 91, 271));
		assertNull(canvas.effects[13][4]);
		assertEquals(1, canvas.grid[13][2].color);
		assertEquals(271, canvas.grid[13][2].y);
		assertNull(canvas.grid[12][2]);
		assertFalse(nextPieceCame(canvas));

		// That fall makes columns 0 to 2 of row 13 all colour 1, a chain cleared on the next
		// settle for another 30.
		canvas.settlePieces();
		assertNull(canvas.grid[13][0]);
		assertEquals(60, canvas.totalScore);
		assertFalse(nextPieceCame(canvas));
		paint(canvas);
		canvas.settlePieces();
		assertTrue(nextPieceCame(canvas));
	}

	@Test
	public void mixedColoursClearNothingAndTheNextPieceComes() throws Exception
	{
		BallPileCanvas canvas = landedBoard();
		place(canvas, 2, 13, 0);
		place(canvas, 3, 13, 1);
		place(canvas, 4, 13, 0);
		place(canvas, 3, 12, 0);
		place(canvas, 3, 11, 1);
		// No run reaches three in either direction, so nothing clears and the piece comes on the
		// first settle.
		canvas.settlePieces();
		assertNotNull(canvas.grid[13][2]);
		assertNotNull(canvas.grid[11][3]);
		assertEquals(0, canvas.totalScore);
		assertTrue(nextPieceCame(canvas));
	}
}
