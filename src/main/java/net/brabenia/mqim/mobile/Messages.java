package net.brabenia.mqim.mobile;

/**
 * {@link Messages} provides access to the application's messages stored in a {@link PropertyFile}.
 */
public final class Messages {

    /**
     * Loaded once, when the class loads, from /net/brabenia/mqim/mobile/messages.properties.
     */
    private static final PropertyFile bundle = PropertyFile
	.load("net.brabenia.mqim.mobile.messages");

    /**
     * Returns null for keys the file does not define.
     */
    public static String get(String key) {
	return bundle.getProperty(key);
    }
}
