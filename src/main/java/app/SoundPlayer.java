package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The scoring sound. Where the machine can't play it, the failure is printed and the game goes on.
 */
public class SoundPlayer
{
	private Player player;

	public SoundPlayer(BallPileCanvas canvas)
	{
	}

	public void play()
	{
		// Each play gets a fresh Player. The previous one is closed first, so a quick second score
		// restarts the sound instead of overlapping it.
		stop();
		try
		{
			player = Manager.createPlayer(getClass().getResourceAsStream("/score.wav"), "audio/x-wav");
			player.start();
		}
		catch (Exception e)
		{
			System.out.println("Sound not played: " + e);
		}
	}

	public void stop()
	{
		if (player != null)
		{
			player.close();
			player = null;
		}
	}
}
