/*
 * Checks the settings screens: a general switch saved across a restart, the account panel setting
 * both auto sign-in and a server privacy list, an error reply that undoes the privacy switch, and
 * the centred info splash. Phone.start clears the cached AppSettings instance, so values read
 * after it come from what was saved.
 */
package net.brabenia.mqim.mobile;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.MainScreen;
import unnamed.MenuScreen;
import unnamed.PrivacyForm;
import unnamed.GeneralSettingsForm;
import unnamed.TimedAlert;

public class SettingsTest {

    /** Opens main menu, Settings, and the panel at the given position (0 General, 1 Account). */
    static void openSettings(int panel) {
        Phone.press(Phone.LEFT_SOFT);
        Phone.press('2');
        Phone.waitFor(MenuScreen.class, 3000);
        for (int i = 0; i < panel; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
    }

    @Test
    public void generalSettingsSurviveARestart() throws Exception {
        SignInTest.signIn("set1", "pass1");
        assertTrue(AppSettings.getInstance().soundEnabled);
        openSettings(0);
        Phone.waitFor(GeneralSettingsForm.class, 3000);
        // FIRE switches the first item, sound, off before LEFT_SOFT saves.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MenuScreen.class, 3000);
        assertFalse(AppSettings.getInstance().soundEnabled);

        Phone.start();
        Phone.waitFor(LoginScreen.class, 5000);
        assertFalse(AppSettings.getInstance().soundEnabled);
        // Vibration was never touched, so it must still be on.
        assertTrue(AppSettings.getInstance().vibrateEnabled);
    }

    @Test
    public void accountSettingsSetThePrivacyListAndSignInAtStart() throws Exception {
        SignInTest.signIn("set2", "pass2");
        openSettings(1);
        Phone.waitFor(PrivacyForm.class, 3000);
        // The first switch turns auto sign-in on, the second hides the profile.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MenuScreen.class, 3000);
        assertTrue(AppSettings.getInstance().autoSignIn);
        assertFalse(AppSettings.getInstance().profileVisible);

        Server mine = Server.signIn("set2", "pass2");
        // The server's copy of the list named profile must hold a deny rule, showing the phone
        // sent it.
        mine.send("<iq type='get' id='pl'><query xmlns='jabber:iq:privacy'><list name='profile'/></query></iq>");
        assertTrue(mine.waitFor("id='pl'").indexOf("action='deny'") > 0);
        mine.close();

        Phone.start();
        // With auto sign-in on, the restarted phone goes past the login screen on its own.
        Phone.waitFor(MainScreen.class, 8000);
        assertFalse(AppSettings.getInstance().profileVisible);
    }

    @Test
    public void privacyErrorRestoresTheSwitchAndTellsTheUser() throws Exception {
        SignInTest.signIn("set3", "pass3");
        openSettings(1);
        Phone.waitFor(PrivacyForm.class, 3000);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MenuScreen.class, 3000);
        assertFalse(AppSettings.getInstance().profileVisible);
        // The error reply is fed one character at a time into the session's parser, as if it came
        // from the server; the alert and the restored switch show it was taken as the answer to
        // the update.
        String reply = "<iq type='error' id='privacy-set' from='set3@localhost'><error type='cancel'/></iq>";
        for (int i = 0; i < reply.length(); i++) {
            ChatService.getInstance().parser.feed(reply.charAt(i));
        }
        Phone.waitFor(TimedAlert.class, 3000);
        Phone.assertShows(UiStrings.privacyUpdateFailed);
        assertTrue(AppSettings.getInstance().profileVisible);
    }

    @Test
    public void infoShowsTheSplashUntilAKey() throws Exception {
        SignInTest.signIn("set4", "pass4");
        Phone.press(Phone.LEFT_SOFT);
        Phone.press('5');
        Phone.waitFor(SplashCanvas.class, 3000);
        // the version line is centred
        String version = UiStrings.appName + " " + MySocial.getInstance().getAppProperty("MIDlet-Version").trim();
        // drawn(true) records the x each string is drawn at; x of width/2 or one less passes, so a
        // 240 wide screen accepts 120 or 119.
        int centre = Phone.current().getWidth() / 2;
        String drawn = Phone.drawn(true);
        assertTrue(drawn, drawn.contains(version + "@" + centre + "\n") || drawn.contains(version + "@" + (centre - 1) + "\n"));
        // A key press leaves the splash for the main screen.
        Phone.press('9');
        Phone.waitFor(MainScreen.class, 3000);
    }
}
