package app;

import javax.microedition.lcdui.Image;

/**
 * One ball, falling or on the board. x and y are its centre pixel, color picks its image.
 */
public class Ball
{
	public static final int typeCount = 4;

	public int x;
	public int y;
	public int color;
	public boolean settled;
	public Image image;

	public Ball(BallPileCanvas canvas, int color, int x, int y, boolean settled)
	{
		this.color = color;
		this.x = x;
		this.y = y;
		this.settled = settled;
		// The image is picked only here, so changing color later keeps the old image. color must
		// be 0 to typeCount - 1.
		image = Images.balls[color];
	}
}
