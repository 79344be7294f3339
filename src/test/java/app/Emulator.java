/*
 * Launches the game once per JVM in a headless MicroEmulator and gives tests direct hold of it.
 * midlet starts it, and start enters a game with its timer stopped so a test can run ticks itself.
 * Reflection helpers read and replace private fields, and ball helpers turn grid columns and rows
 * into the pixel centres the game uses.
 */
package app;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet once in MicroEmulator, headless, and reaches its screens. */
final class Emulator
{
	/**
	 * The port that the JAD's Score-URL points at, fixed when the emulator starts.
	 */
	static int scorePort;
	private static GameMidlet midlet;

	static synchronized GameMidlet midlet() throws Exception
	{
		if (midlet == null)
		{
			// Binding port 0 lets the system pick a free port; the socket is closed again so a
			// test server can bind it.
			ServerSocket socket = new ServerSocket(0);
			scorePort = socket.getLocalPort();
			socket.close();
			File jad = File.createTempFile("game", ".jad");
			jad.deleteOnExit();
			FileWriter out = new FileWriter(jad);
			out.write("MIDlet-1: Pile of Balls, , app.GameMidlet\nMIDlet-Name: Pile of Balls\nMIDlet-Vendor: test\n"
					+ "MIDlet-Version: 1.0\nScore-URL: http://localhost:" + scorePort + "/score\n");
			out.close();
			Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", jad.getPath(),
					"--resizableDevice", "240", "400", "app.GameMidlet" });
			midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
			waitFor(List.class);
		}
		return midlet;
	}

	static Displayable current()
	{
		return Display.getDisplay(midlet).getCurrent();
	}

	static Displayable waitFor(Class type) throws InterruptedException
	{
		// Polls up to 200 times at 50 ms, about ten seconds, before failing.
		for (int i = 0; i < 200 && !type.isInstance(current()); i++)
		{
			Thread.sleep(50);
		}
		if (!type.isInstance(current()))
		{
			throw new AssertionError("no " + type.getSimpleName() + " shown, but " + current());
		}
		return current();
	}

	/** Picks a mode in the main menu as the player does; the game's timer is left stopped. */
	static BallPileCanvas start(int mode) throws Exception
	{
		GameMidlet m = midlet();
		m.showMenu();
		waitFor(List.class);
		m.modes.setSelectedIndex(mode, true);
		// Calls the listener directly, as the list's select command would.
		m.commandAction(List.SELECT_COMMAND, m.modes);
		BallPileCanvas canvas = (BallPileCanvas) waitFor(BallPileCanvas.class);
		// Waits, at most about four seconds, until the game has set its timer, so stopTimer does
		// not run before it exists.
		for (int i = 0; i < 200 && get(canvas, "timer") == null; i++)
		{
			Thread.sleep(20);
		}
		canvas.stopTimer();
		return canvas;
	}

	static Image paint(BallPileCanvas canvas)
	{
		Image image = Image.createImage(240, 400);
		Graphics g = image.getGraphics();
		canvas.paint(g);
		return image;
	}

	static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so tests compare plain RGB values.
		return rgb[0] & 0xffffff;
	}

	static void tap(BallPileCanvas canvas, int x, int y)
	{
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
	}

	/** Taps entry i of the open pause menu. */
	static void tapMenuEntry(BallPileCanvas canvas, int i)
	{
		// The 32 and 14 assume entries 28 pixels high. PauseMenu's 4-pixel gap makes a 32-pixel
		// step, and 14 reaches the middle of entry i.
		tap(canvas, 120, ((Integer) get(canvas.midlet.menu, "firstItemY")).intValue() + i * 32 + 14);
	}

	/** Sets the falling piece: one ball a {column, row, color}. */
	static Ball[] piece(BallPileCanvas canvas, int[][] balls)
	{
		Ball[] piece = new Ball[balls.length];
		for (int i = 0; i < balls.length; i++)
		{
			piece[i] = ball(canvas, balls[i][0], balls[i][1], balls[i][2]);
		}
		set(canvas, "activePieces", piece);
		set(canvas, "pieceCount", new Integer(balls.length));
		return piece;
	}

	static Ball ball(BallPileCanvas canvas, int col, int row, int color)
	{
		// Column c and row r have their centre at 1 + 20c + 10, so column 4 gives x 91 and row 13
		// gives y 271.
		return new Ball(canvas, color, 1 + col * 20 + 10, 1 + row * 20 + 10, false);
	}

	/** Puts a settled ball on the board. */
	static void place(BallPileCanvas canvas, int col, int row, int color)
	{
		canvas.grid[row][col] = ball(canvas, col, row, color);
	}

	static Object get(Object target, String name)
	{
		try
		{
			return field(target, name).get(target);
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}

	static void set(Object target, String name, Object value)
	{
		try
		{
			field(target, name).set(target, value);
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}

	private static Field field(Object target, String name)
	{
		try
		{
			// getDeclaredField looks only at the target's own class, so a field declared in a
			// superclass is not found.
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field;
		}
		catch (NoSuchFieldException e)
		{
			throw new AssertionError(e);
		}
	}
}
