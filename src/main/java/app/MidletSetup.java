package app;

/**
 * Loads the game's art the first time a canvas is made.
 */
public class MidletSetup
{
	public MidletSetup(GameMidlet midlet)
	{
		// When Images.balls is set the art counts as loaded, and later canvases reuse it.
		if (Images.balls == null)
		{
			try
			{
				Images.load();
			}
			catch (Exception e)
			{
				System.out.println("Error loading images.....");
				e.printStackTrace();
			}
		}
	}
}
