/*
 * Drives the emulated phone through a first start, where the soft keys are bound before login, and
 * a later start that finds those keys and the account name kept. It also checks the text file
 * reader and the platform check.
 */
package net.brabenia.mqim.mobile;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void firstStartSetsSoftKeysThenLaterStartsGoStraightToLogin() {
        Phone.startNew();
        Phone.waitFor(SplashCanvas.class, 3000);
        Phone.waitFor(KeyBindingScreen.class, 3000);
        Phone.press('1');
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        // Keys other than the soft keys leave the left soft key unset at 0.
        assertEquals(0, AppSettings.getInstance().leftSoftKey);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT);
        assertTrue(Phone.current() instanceof KeyBindingScreen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(LoginScreen.class, 3000);

        Phone.fill(0, "alice");
        Phone.press(Phone.RIGHT_SOFT);

        // Unlike startNew above, this start must find the saved settings, so the splash leads
        // straight to login.
        Phone.start();
        Phone.waitFor(SplashCanvas.class, 3000);
        Phone.waitFor(LoginScreen.class, 3000);
        assertEquals(Phone.LEFT_SOFT, AppSettings.getInstance().leftSoftKey);
        assertEquals(Phone.RIGHT_SOFT, AppSettings.getInstance().rightSoftKey);
        assertEquals("alice", AppSettings.getInstance().getAccountName());
    }

    @Test
    public void textsEndEachLineAtItsEndEvenAfterAComment() {
        PropertyFile texts = new PropertyFile("/commented.properties");
        assertEquals("first ", texts.getProperty("one"));
        assertEquals("second", texts.getProperty("two"));
    }

    @Test
    public void phoneThatNamesNoPlatformIsNoneOfThem() {
        String platform = System.getProperty("microedition.platform");
        // The property is restored in finally so later tests see it. System.setProperty throws on
        // a null value, so an absent property stays absent.
        System.clearProperty("microedition.platform");
        try {
            assertFalse(unnamed.MediaUtil.isPlatform("RIM"));
        } finally {
            if (platform != null) {
                System.setProperty("microedition.platform", platform);
            }
        }
    }
}
