package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The start: a main menu to pick the game mode, then the game screen.
 */
public class GameMidlet extends MIDlet implements CommandListener
{
	/** 0: three-ball pieces, 1: four-ball pieces, 2: each piece three or four balls. */
	static int gameMode;

	PauseMenu menu = new PauseMenu();
	List modes;

	protected void startApp()
	{
		// startApp runs again after every pause. The menu is built and shown only on the first
		// call, so resuming keeps the current screen.
		if (modes == null)
		{
			modes = new List("Pile of Balls", List.IMPLICIT, new String[] { "Three balls", "Four balls", "Three or four balls" }, null);
			modes.setCommandListener(this);
			showMenu();
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	public void showMenu()
	{
		Display.getDisplay(this).setCurrent(modes);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == List.SELECT_COMMAND)
		{
			// The list index is used as the mode number, so the list order must match the codes of
			// gameMode.
			gameMode = modes.getSelectedIndex();
			BallPileCanvas canvas = new BallPileCanvas(this);
			canvas.startGame();
			Display.getDisplay(this).setCurrent(canvas);
		}
	}
}
