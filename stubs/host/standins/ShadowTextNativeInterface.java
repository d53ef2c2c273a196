package standins;

import com.lorritix.text.TextNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native core's text look-up, answered from Core's table.
 */
@Implements(TextNativeInterface.class)
public class ShadowTextNativeInterface
{
	@Implementation
	public static String nativeGetText(String key)
	{
		return Core.text(key);
	}
}
