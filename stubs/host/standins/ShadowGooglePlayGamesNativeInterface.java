package standins;

import com.lorritix.gpgs.GooglePlayGamesNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native core's side of Play Games: each callback is recorded in Core.
 */
@Implements(GooglePlayGamesNativeInterface.class)
public class ShadowGooglePlayGamesNativeInterface
{
	@Implementation
	public static void sync()
	{
		Core.record("sync");
	}

	@Implementation
	public static void notifyConnectionDelegate()
	{
		Core.record("notifyConnectionDelegate");
	}
}
