/*
 * Covers signing in and out on the emulated phone: success and the sign-out confirm, refused
 * credentials, falling back to HTTP binding, cancelling while connecting, being pushed off by a
 * sign-in elsewhere, and the checks on the login fields. setUpPhone and signIn also serve the
 * other test classes, giving each a phone started with an empty record store. Tests that change
 * the static AppSettings.ports put it back in finally so later tests connect normally.
 */
package net.brabenia.mqim.mobile;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

import unnamed.ConfirmDialog;
import unnamed.HttpBindConnection;
import unnamed.MainScreen;
import unnamed.SplashScreen;
import unnamed.TimedAlert;

public class SignInTest {

    /** A new phone with the soft keys set up and the account typed in on the login screen. */
    static void setUpPhone(String user, String password) {
        // The wiped phone first asks for the soft keys, learned from one LEFT_SOFT and one
        // RIGHT_SOFT press.
        Phone.startNew();
        Phone.waitFor(KeyBindingScreen.class, 3000);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(LoginScreen.class, 3000);
        // The user name goes in the focused field, the password one field below it.
        Phone.fill(0, user);
        Phone.fill(1, password);
    }

    /** A new phone signed in to a new account. */
    static void signIn(String user, String password) throws Exception {
        Server.register(user, password);
        setUpPhone(user, password);
        Phone.press(Phone.LEFT_SOFT);
        // Twenty seconds leaves room for connecting and signing in.
        Phone.waitFor(MainScreen.class, 20000);
    }

    @Test
    public void signInShowsBuddyListAndSignOutAsksFirst() throws Exception {
        signIn("signin1", "secret1");
        assertTrue(AppSettings.getInstance().ownAccount.loggedIn);

        Phone.press(Phone.RIGHT_SOFT);
        Phone.press('4');
        Phone.waitFor(ConfirmDialog.class, 3000);
        // RIGHT_SOFT declines the confirm, so the phone stays signed in and keeps its session.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(MainScreen.class, 3000);
        assertNotNull(ChatService.getInstance());

        Phone.press(Phone.RIGHT_SOFT);
        Phone.press('4');
        Phone.waitFor(ConfirmDialog.class, 3000);
        // LEFT_SOFT confirms, which leads back to the login screen.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(LoginScreen.class, 3000);
        assertFalse(AppSettings.getInstance().ownAccount.loggedIn);
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsLogonFailedThenLoginScreen() throws Exception {
        Server.register("signin2", "secret2");
        setUpPhone("signin2", "wrong2");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(TimedAlert.class, 5000);
        Phone.assertShows(UiStrings.logonFailed);
        // RIGHT_SOFT dismisses the alert.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(LoginScreen.class, 3000);
        assertFalse(AppSettings.getInstance().ownAccount.loggedIn);

        // The focus is still on the password field from the last fill, so UP goes back to the user
        // name before it is replaced.
        Phone.press(Phone.UP);
        Phone.fill(0, "nosuchuser2");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(TimedAlert.class, 5000);
        Phone.assertShows(UiStrings.logonFailed);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(LoginScreen.class, 3000);
        assertFalse(AppSettings.getInstance().ownAccount.loggedIn);
    }

    @Test
    public void signInOverHttpBindingWhenNoSocketPortAnswers() throws Exception {
        int[] ports = AppSettings.ports;
        // The ports list is swapped for ones the test expects no XMPP answer on, so sign-in must
        // end on the HTTP binding transport.
        AppSettings.ports = new int[] {5299, 80};
        try {
            signIn("signin3", "secret3");
            assertTrue(Phone.get(ChatService.getInstance(), "transport") instanceof HttpBindConnection);
        } finally {
            AppSettings.ports = ports;
        }
    }

    @Test
    public void cancelWhileConnectingClosesTheSession() throws Exception {
        setUpPhone("signin4", "secret4");
        // Port 0 takes a free port; the socket takes connections into its backlog but never reads
        // or replies, so connecting hangs on the splash until cancelled.
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        int[] ports = AppSettings.ports;
        AppSettings.ports = new int[] {silent.getLocalPort(), 80};
        try {
            Phone.press(Phone.LEFT_SOFT);
            Phone.waitFor(SplashScreen.class, 3000);
            // The session is read before cancelling so its private disconnected flag can be
            // checked after the phone has dropped it.
            ChatService session = ChatService.getInstance();
            Phone.press(Phone.RIGHT_SOFT);
            Phone.waitFor(LoginScreen.class, 3000);
            assertEquals(Boolean.TRUE, Phone.get(session, "disconnected"));
        } finally {
            AppSettings.ports = ports;
            silent.close();
        }
    }

    @Test
    public void signInElsewhereDisconnectsWithConflictAlert() throws Exception {
        signIn("signin5", "secret5");
        Server other = new Server();
        // Same account and the vpmobile resource the phone uses, so the server ends the phone's
        // session and the phone shows an alert.
        other.send("<iq type='set' id='a'><query xmlns='jabber:iq:auth'><username>signin5</username>"
                + "<password>secret5</password><resource>vpmobile</resource></query></iq>");
        other.waitFor("id='a'");
        TimedAlert alert = (TimedAlert) Phone.waitFor(TimedAlert.class, 5000);
        // RIGHT_SOFT on the alert returns to the login screen.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(LoginScreen.class, 3000);
        other.close();
    }

    @Test
    public void signInRefusesBlankFieldsAndOtherCharacters() {
        setUpPhone("", "secret6");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(TimedAlert.class, 3000);
        Phone.assertShows("User Name is blank. Enter your User Name");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(LoginScreen.class, 3000);
        Phone.press(Phone.UP);
        Phone.fill(0, "signin6");
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        // Typing an empty string clears the password set up earlier.
        Phone.type("");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(TimedAlert.class, 3000);
        Phone.assertShows("Password is blank. Enter your Password");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(LoginScreen.class, 3000);
        // After the alert the focus is still on the password field, so FIRE opens it directly.
        Phone.press(Phone.FIRE);
        // The space is neither a letter nor a digit, so the alert about allowed characters must
        // come instead of a sign-in.
        Phone.type("pass word");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(TimedAlert.class, 3000);
        assertTrue(Phone.message().startsWith("Only alpha-numeric characters"));
        assertFalse(AppSettings.getInstance().ownAccount.loggedIn);
    }
}
