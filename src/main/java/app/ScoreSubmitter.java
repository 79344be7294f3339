/*
 * Sends the score on its own thread. submit stores the score in a field and starts a thread whose
 * run posts it, builds a message from the reply or the failure, and ends with an alert that gives
 * way to the midlet's mode list.
 */
package app;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Sends the total score to the score server named by the JAD property Score-URL, shows the reply
 * or the failure, then the main menu.
 */
public class ScoreSubmitter implements Runnable
{
	private BallPileCanvas canvas;
	private int score;

	public ScoreSubmitter(BallPileCanvas canvas)
	{
		this.canvas = canvas;
	}

	public void submit(int score)
	{
		this.score = score;
		// The HTTP exchange blocks, so it runs off the thread that called submit.
		new Thread(this).start();
	}

	public void run()
	{
		String message;
		HttpConnection connection = null;
		try
		{
			connection = (HttpConnection) Connector.open(canvas.midlet.getAppProperty("Score-URL"));
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.openOutputStream();
			// The body is a single form field, for example score=1500.
			out.write(("score=" + score).getBytes());
			out.close();
			int code = connection.getResponseCode();
			if (code == HttpConnection.HTTP_OK)
			{
				StringBuffer reply = new StringBuffer();
				InputStream in = connection.openInputStream();
				for (int b = in.read(); b != -1; b = in.read())
				{
					// Each byte of the reply becomes one char.
					reply.append((char) b);
				}
				in.close();
				message = reply.toString();
			}
			else
			{
				message = "Score not submitted: the server answered " + code;
			}
		}
		catch (Exception e)
		{
			// Any failure, from opening the connection to reading the reply, ends here and becomes
			// the message.
			message = "Score not submitted: " + e.getMessage();
		}
		finally
		{
			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception e)
			{
			}
		}
		Alert alert = new Alert("Score", message, null, AlertType.INFO);
		alert.setTimeout(3000);
		// The alert shows for 3000 ms, then the display moves on to the mode list.
		Display.getDisplay(canvas.midlet).setCurrent(alert, canvas.midlet.modes);
	}
}
