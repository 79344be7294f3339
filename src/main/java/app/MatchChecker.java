/*
 * Checks one ball against canvas.grid. add measures how far its colour runs left, right, up and
 * down, then clears any run of three or more, leaving a BreakEffect in each cleared cell and
 * adding to both canvas scores. removing and combo are public and are not reset here.
 */
package app;

/**
 * Clears lines of three or more same-coloured balls, across or down, and scores them: 10 points
 * for each ball, times combo, the number of lines found since the last piece came.
 */
public class MatchChecker
{
	public boolean removing = false;
	public int combo = 0;

	private BallPileCanvas canvas;

	public MatchChecker(BallPileCanvas canvas)
	{
		this.canvas = canvas;
	}

	public void add(int color, int row, int col)
	{
		// Returns at once when the cell is empty or holds another colour; the four scans stop at
		// columns 0 and 10 and rows 0 and 13.
		if (!sameColor(row, col, color))
		{
			return;
		}
		int left = col;
		while (left > 0 && sameColor(row, left - 1, color))
		{
			left--;
		}
		int right = col;
		while (right < 10 && sameColor(row, right + 1, color))
		{
			right++;
		}
		int top = row;
		while (top > 0 && sameColor(top - 1, col, color))
		{
			top--;
		}
		int bottom = row;
		while (bottom < 13 && sameColor(bottom + 1, col, color))
		{
			bottom++;
		}
		// A ball where a row run and a column run cross is counted in both scores.
		if (right - left >= 2)
		{
			for (int c = left; c <= right; c++)
			{
				clear(row, c);
			}
			score(right - left + 1);
		}
		if (bottom - top >= 2)
		{
			for (int r = top; r <= bottom; r++)
			{
				clear(r, col);
			}
			score(bottom - top + 1);
		}
	}

	private boolean sameColor(int row, int col, int color)
	{
		return canvas.grid[row][col] != null && canvas.grid[row][col].color == color;
	}

	private void clear(int row, int col)
	{
		Ball ball = canvas.grid[row][col];
		if (ball != null)
		{
			canvas.effects[row][col] = new BreakEffect(canvas, ball.color, ball.x, ball.y);
			canvas.grid[row][col] = null;
		}
	}

	private void score(int balls)
	{
		removing = true;
		combo++;
		// Example: the first line of three at combo 1 gives 10 × 3 × 1 = 30 points.
		canvas.levelScore += 10 * balls * combo;
		canvas.totalScore += 10 * balls * combo;
		if (AudioSettings.soundOn)
		{
			canvas.soundPlayer.play();
		}
	}
}
