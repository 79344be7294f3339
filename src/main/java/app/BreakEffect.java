package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A cleared ball: its sprite drawn where it was. frame counts the paints it has had.
 */
public class BreakEffect
{
	public int frame = 0;

	private Sprite sprite;
	private int x;
	private int y;

	public BreakEffect(BallPileCanvas canvas, int color, int x, int y)
	{
		sprite = canvas.ballSprites[color];
		this.x = x;
		this.y = y;
	}

	public void draw(Graphics g)
	{
		// x and y are the ball's centre, so the corner is shifted back by half the sprite's size.
		sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
		sprite.paint(g);
	}
}
