package standins;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's native core: the shadows of the native interfaces record each callback
 * here, name and arguments, and answer the look-ups from tables that a run sets.
 */
public final class Core
{
	private static final List<String> calls = new ArrayList<>();
	private static int read;
	private static final Map<String, String> texts = new HashMap<>();
	private static final Map<String, String> placements = new HashMap<>();

	public static synchronized String record(String name, Object... args)
	{
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
		{
			Object arg = args[i];
			call.append(i == 0 ? "" : ", ").append(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
		}
		calls.add(call.append(')').toString());
		Log.i("Core", "engine: " + call + " on " + Thread.currentThread().getName());
		return call.toString();
	}

	/**
	 * The calls recorded since the last time this was asked.
	 */
	public static synchronized List<String> unread()
	{
		List<String> unread = new ArrayList<>(calls.subList(read, calls.size()));
		read = calls.size();
		return unread;
	}

	public static void setText(String key, String text)
	{
		texts.put(key, text);
	}

	public static String text(String key)
	{
		return texts.getOrDefault(key, key);
	}

	public static void setPlacement(String tag, String placementId)
	{
		placements.put(tag, placementId);
	}

	public static String placement(String tag)
	{
		return placements.getOrDefault(tag, "");
	}
}
