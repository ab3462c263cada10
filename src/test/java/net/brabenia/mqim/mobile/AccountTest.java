/*
 * Drives the emulated phone through key presses to test account creation and password changes, and
 * checks the server's side through separate Server sessions. Each test waits for the expected
 * screen class before the next key press, because the screens change asynchronously.
 */
package net.brabenia.mqim.mobile;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.MainScreen;
import unnamed.MenuScreen;
import unnamed.PrivacyForm;
import unnamed.TimedAlert;

public class AccountTest {

    /** From a new phone's login screen to the create account form, filled in and sent. */
    private static TimedAlert createAccount(String user, String password, String confirm) {
        // Starts from a phone with an empty user name and password, so the login screen has no
        // stored account. DOWN and FIRE then pick the Create Account item below the fields.
        SignInTest.setUpPhone("", "");
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitFor(CreateAccountForm.class, 3000);
        Phone.fill(0, user);
        Phone.fill(1, password);
        Phone.fill(1, confirm);
        Phone.fill(1, "me@example.org");
        Phone.press(Phone.LEFT_SOFT);
        // The cast makes the helper fail if anything other than an alert appears within 5 seconds.
        return (TimedAlert) Phone.waitFor(TimedAlert.class, 5000);
    }

    @Test
    public void createdAccountSignsIn() throws Exception {
        createAccount("created1", "pass1", "pass1");
        Phone.assertShows(UiStrings.accountCreated);
        // The session is captured before leaving so the test can later check that it was
        // disconnected once the new sign-in took over.
        ChatService creating = ChatService.getInstance();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(CreateAccountForm.class, 3000);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(LoginScreen.class, 3000);
        // Two UP presses move the focus from the Create Account item back to the name field.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.fill(0, "created1");
        Phone.fill(1, "pass1");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(unnamed.MainScreen.class, 5000);
        assertEquals(Boolean.TRUE, Phone.get(creating, "disconnected"));
    }

    @Test
    public void takenNameGetsCreationFailedAlert() throws Exception {
        // Registering the name first makes the phone's registration of the same name fail.
        Server.register("taken1", "pass1");
        createAccount("taken1", "pass2", "pass2");
        Phone.assertShows(UiStrings.accountCreateFailed);
    }

    @Test
    public void createAccountRefusesShortAndDifferingPasswords() {
        // The three-letter password is below the four-character minimum that the alert text names.
        createAccount("created2", "abc", "abc");
        assertTrue(Phone.message().startsWith("Your password must be at least 4"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(CreateAccountForm.class, 3000);
        // Four UP presses bring the focus back to the top of the form after the alert.
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.UP);
        }
        Phone.fill(0, "created2");
        Phone.fill(1, "abcd");
        Phone.fill(1, "abce");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(TimedAlert.class, 3000);
        assertTrue(Phone.message().startsWith("The password and the confirmation password don't match"));
    }

    /** Main menu, Settings, Account, Change Password. */
    private static void openPasswordForm() {
        // Left soft opens the main menu, '2' picks Settings, DOWN and FIRE pick Account, and three
        // DOWN presses plus FIRE pick Change Password.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press('2');
        Phone.waitFor(MenuScreen.class, 3000);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitFor(PrivacyForm.class, 3000);
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.waitFor(PasswordForm.class, 3000);
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        SignInTest.signIn("changer1", "oldpass1");
        openPasswordForm();
        Phone.fill(0, "newpass1");
        Phone.fill(1, "newpass1");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(TimedAlert.class, 5000);
        Phone.assertShows(UiStrings.passwordChanged);
        assertEquals("newpass1", AppSettings.getInstance().ownAccount.password);

        // Server.signIn is expected to fail with an AssertionError when the server refuses the old
        // password. Reaching fail means the old password still works.
        try {
            Server.signIn("changer1", "oldpass1");
            fail("the old password still signs in");
        } catch (AssertionError refused) {
        }
        Server.signIn("changer1", "newpass1").close();
    }

    @Test
    public void passwordChangeWithoutASessionSaysSo() throws Exception {
        SignInTest.signIn("changer2", "oldpass2");
        openPasswordForm();
        // The session is dropped after the form is open, so the submit runs without a connection
        // and must show connectionError.
        ChatService.getInstance().disconnect();
        Phone.fill(0, "newpass2");
        Phone.fill(1, "newpass2");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(TimedAlert.class, 3000);
        Phone.assertShows(UiStrings.connectionError);
    }
}
