package com.lorritix.text;

public class TextNativeInterface
{
	/**
	 * Implemented in native code: the game's text for a key.
	 */
	public static native String nativeGetText(String key);
}
