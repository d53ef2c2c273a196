package standins;

import android.util.Base64;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the Play Games management API's two reset calls, on 127.0.0.1: each clears the
 * token's player's achievements or scores in the sign-in stand-in and answers 200 with a small
 * JSON body. start() points the game's gpgs.management.url setting at it.
 */
public final class Management
{
	private static HttpServer server;

	public static void start() throws IOException
	{
		if (server == null)
		{
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/games/v1management/achievements/reset", exchange -> reset(exchange, Games.achievements, "games#achievementResetAllResponse"));
			server.createContext("/games/v1management/scores/reset", exchange -> reset(exchange, Games.scores, "games#playerScoreResetAllResponse"));
			server.start();
		}
		System.setProperty("gpgs.management.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/games/v1management");
	}

	private static void reset(HttpExchange exchange, Map<String, ? extends Map<String, ?>> table, String kind) throws IOException
	{
		String token = exchange.getRequestURI().getQuery().replaceFirst("^access_token=", "");
		String player = new String(Base64.decode(token, Base64.URL_SAFE), StandardCharsets.UTF_8).split(" ")[0];
		Map<String, ?> cleared = table.remove(player);
		Log.i("Management", exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + ": cleared " + cleared + " of " + player);
		byte[] body = ("{\"kind\":\"" + kind + "\",\"player\":\"" + player + "\"}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
