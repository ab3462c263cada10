package net.brabenia.mqim.mobile;

/**
 * {@link Messages} provides access to the application's messages stored in a {@link PropertyBundle}.
 */
public final class Messages {

    private static final PropertyBundle bundle = PropertyBundle
	.load("net.brabenia.mqim.mobile.messages");

    public static String get(String key) {
	return bundle.getProperty(key);
    }
}
