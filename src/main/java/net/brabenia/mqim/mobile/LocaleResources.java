/*
 * Reads the locale setting from a bundled properties file that is loaded once when the class
 * initializes.
 */
package net.brabenia.mqim.mobile;

public final class LocaleResources
{
    private static PropertyFile localeBundle = new PropertyFile("/net/brabenia/mqim/mobile/locale.properties");

    public static String getLocale()
    {
        return localeBundle.getProperty("locale");
    }
}
