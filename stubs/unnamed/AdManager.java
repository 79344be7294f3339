/*
 * STAND-IN for the ad service's client: no network and no ads. It paints the two ad bands in the
 * background colour, counts an ad as there once requestAds has run, prints where the real client
 * would open an ad, and keeps the pressed flags. Only the members the game calls are here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AdManager
{
	public static boolean topPressed;
	public static boolean bottomPressed;

	private static final int BAND_HEIGHT = 36;
	private static boolean hasAds;
	private static int width;
	private static int topY;
	private static int bottomY;
	private static int backgroundColor;

	public static void requestAds()
	{
		hasAds = true;
	}

	public static boolean hasTopAd()
	{
		return hasAds;
	}

	public static boolean hasBottomAd()
	{
		return hasAds;
	}

	public static int getTopHeight()
	{
		return BAND_HEIGHT;
	}

	public static int getBottomHeight()
	{
		return BAND_HEIGHT;
	}

	/** The top band starts at topY, the bottom band ends at bottomY. */
	public static void setBounds(int screenWidth, int screenHeight, int top, int bottom)
	{
		width = screenWidth;
		topY = top;
		bottomY = bottom;
	}

	public static void setBackgroundColor(int color)
	{
		backgroundColor = color;
	}

	public static void paintTop(Graphics g)
	{
		paintBand(g, topY);
	}

	public static void paintBottom(Graphics g)
	{
		paintBand(g, bottomY - BAND_HEIGHT);
	}

	private static void paintBand(Graphics g, int y)
	{
		int color = g.getColor();
		g.setColor(backgroundColor);
		g.fillRect(0, y, width, BAND_HEIGHT);
		g.setColor(color);
	}

	public static void setTopPressed(boolean pressed)
	{
		topPressed = pressed;
	}

	public static void setBottomPressed(boolean pressed)
	{
		bottomPressed = pressed;
	}

	public static void openTopAd()
	{
		System.out.println("The top ad would open here.");
	}

	public static void openBottomAd()
	{
		System.out.println("The bottom ad would open here.");
	}
}
