package app;

import java.util.TimerTask;

/**
 * One game tick: landed balls settle, the rest fall a row, and the screen is redrawn.
 */
public class GameTimerTask extends TimerTask
{
	private BallPileCanvas canvas;

	public GameTimerTask(BallPileCanvas canvas)
	{
		this.canvas = canvas;
	}

	/**
	 * This runs on the Timer's own thread, not on the display's event thread.
	 */
	public void run()
	{
		canvas.settlePieces();
		canvas.dropPieces();
		canvas.refreshAds();
	}
}
