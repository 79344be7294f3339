/*
 * Holds every picture in a static field, filled by one call to load. Ball reads balls by colour
 * index, so load must run before any ball is made. A missing resource throws IOException and
 * leaves the fields after it unset.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's art, loaded from the PNGs in the resources by MidletSetup.
 */
public final class Images
{
	public static Image[] balls;
	public static Image[] cells;
	public static Image background;
	public static Image leftButton;
	public static Image rightButton;
	public static Image downButton;
	public static Image softKeyBar;
	public static Image dialog;
	public static Image levelUp;
	public static Image gameOver;
	public static Image menuItem;
	public static Image menuItemSelected;

	static void load() throws IOException
	{
		balls = new Image[Ball.typeCount];
		for (int i = 0; i < Ball.typeCount; i++)
		{
			// Colour i maps to its own resource, so colour 2 loads /ball2.png, for i from 0 to
			// typeCount minus 1.
			balls[i] = Image.createImage("/ball" + i + ".png");
		}
		cells = new Image[] { Image.createImage("/cell0.png") };
		background = Image.createImage("/background.png");
		leftButton = Image.createImage("/left.png");
		rightButton = Image.createImage("/right.png");
		downButton = Image.createImage("/down.png");
		softKeyBar = Image.createImage("/softkeybar.png");
		dialog = Image.createImage("/dialog.png");
		levelUp = Image.createImage("/levelup.png");
		gameOver = Image.createImage("/gameover.png");
		menuItem = Image.createImage("/menuitem.png");
		menuItemSelected = Image.createImage("/menuitemselected.png");
	}
}
