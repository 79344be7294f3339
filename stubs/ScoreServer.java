/*
 * STAND-IN for the game's score server, for trying the game on this machine; it is not built into
 * the game. It listens on 127.0.0.1, keeps the scores it gets in memory, and answers each POST to
 * /score with the score's rank among them. A request without a whole-number score gets 400.
 *
 * Start: java stubs/ScoreServer.java 8080
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer
{
	private static final List<Integer> scores = new ArrayList<>();

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/score", ScoreServer::handle);
		server.start();
		System.out.println("Score server stand-in on http://localhost:" + port + "/score");
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		String value = field(read(exchange.getRequestBody()));
		int status;
		String reply;
		try
		{
			int score = Integer.parseInt(value);
			int rank = 1;
			synchronized (scores)
			{
				scores.add(score);
				for (int other : scores)
				{
					if (other > score)
					{
						rank++;
					}
				}
				reply = "Score " + score + ": rank " + rank + " of " + scores.size();
			}
			status = 200;
			System.out.println(reply);
		}
		catch (NumberFormatException e)
		{
			status = 400;
			reply = "No whole-number score";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String field(String form)
	{
		for (String pair : form.split("&"))
		{
			if (pair.startsWith("score="))
			{
				return pair.substring("score=".length());
			}
		}
		return null;
	}

	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1; b = in.read())
		{
			out.write(b);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
