/*
 * Runs the end-of-game submit against a local HTTP server on the emulator's score port. Answering
 * No must send nothing, answering Yes must post the total and show the server's reply, and with
 * nothing listening the failure text appears.
 */
package app;

import static app.Emulator.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SubmitTest
{
	/**
	 * Request bodies the server receives, appended from its handler thread.
	 */
	private final StringBuffer received = new StringBuffer();

	/** Ends a game with a total of 1500 and answers the submit question with the soft key at x. */
	private static void answer(int x) throws Exception
	{
		BallPileCanvas canvas = start(0);
		canvas.totalScore = 1500;
		tap(canvas, 180, 390);
		tapMenuEntry(canvas, 2);
		// Main Menu opens the save question, then x picks the answer: 180, the right soft key, for
		// No, and 60, the left, for Yes.
		tap(canvas, x, 390);
	}

	@Test
	public void noGoesBackToTheMenuAndYesSendsTheTotalAndShowsTheReply() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", scorePort()), 0);
		server.createContext("/score", (HttpExchange exchange) -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read())
			{
				body.write(b);
			}
			received.append(body.toString());
			byte[] reply = "Rank 1 of 1".getBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try
		{
			answer(180);
			waitFor(List.class);
			// The pause gives a stray request time to arrive before checking that none did.
			Thread.sleep(200);
			assertEquals("", received.toString());

			answer(60);
			assertEquals("Rank 1 of 1", ((Alert) waitFor(Alert.class)).getString());
			assertEquals("score=1500", received.toString());
			waitFor(List.class);
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void withNoServerTheFailureIsShownThenTheMenu() throws Exception
	{
		scorePort();
		answer(60);
		assertTrue(((Alert) waitFor(Alert.class)).getString().startsWith("Score not submitted"));
		waitFor(List.class);
	}

	private static int scorePort() throws Exception
	{
		// The port is chosen only when the emulator starts, so the emulator is started first.
		midlet();
		return scorePort;
	}
}
