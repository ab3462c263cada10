/*
 * Drives the emulated phone through gateway accounts: registering with the MSN gateway, reading
 * its settings back, signing the gateway group off and on, changing its presence, unregistering, a
 * refused ICQ registration and a roster removal made from another connection. Helpers press keys
 * through Phone and poll the shared BuddyList singleton until a group reaches the awaited state.
 * Server connections check what the XMPP server itself holds. The first three tests each begin by
 * signing a new phone in.
 */
package net.brabenia.mqim.mobile;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.AccountForm;
import unnamed.BuddyList;
import unnamed.ConfirmDialog;
import unnamed.MainScreen;
import unnamed.PresenceHelper;
import unnamed.RosterGroup;
import unnamed.TextInputField;
import unnamed.TimedAlert;

public class GatewayTest {

    /**
     * Looks the group up on every call, so a lambda that uses it always sees the group as it is
     * now.
     */
    static RosterGroup group(String host) {
        return BuddyList.getInstance().getGroup(host);
    }

    static void waitForGroup(String host, boolean online) {
        // Polls for up to five seconds; an exception while the group is not yet in the list counts
        // as not there yet, so the wait goes on.
        Phone.waitUntil(() -> group(host).online == online, host + " " + (online ? "online" : "offline"));
    }

    /** Waits for the account form and for the gateway's answer to be in its fields; returns the user name field. */
    static TextInputField openedForm() {
        AccountForm form = (AccountForm) Phone.waitFor(AccountForm.class, 3000);
        // The form's fields are read by reflection and stay null until the gateway's reply has
        // filled the form, so both levels are checked before the nick field is returned.
        Phone.waitUntil(() -> Phone.get(form, "fields") != null
                && Phone.get(Phone.get(form, "fields"), "nickField") != null, "the gateway's form");
        return (TextInputField) Phone.get(Phone.get(form, "fields"), "nickField");
    }

    /** Opens the menu of the network group at position downs in the buddy list. */
    static void openGroupMenu(int downs) {
        // The tests open the MSN group with one down press before it is registered and with none
        // once it is, and the third group with two.
        for (int i = 0; i < downs; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
    }

    /** Signs a new phone in as user and registers it with MSN, auto sign-in on. */
    static void registerMsn(String user) throws Exception {
        SignInTest.signIn(user, "pass1");
        openGroupMenu(1);
        // Key 1 on the unregistered group opens the registration form.
        Phone.press('1');
        openedForm();
        // The user name goes in the focused field and the password one field down; DOWN and FIRE
        // then switch the next item, auto sign-in, before LEFT_SOFT submits.
        Phone.fill(0, user + "@hotmail.com");
        Phone.fill(1, "secret1");
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MainScreen.class, 3000);
        // Returns only once the gateway group shows online, so callers can open its menu at once.
        waitForGroup("msn.localhost", true);
    }

    @Test
    public void registerSignInSignOutAndSignInAgain() throws Exception {
        registerMsn("gw1");
        assertEquals("gw1@hotmail.com", BuddyList.getInstance().getInfo("msn.localhost").user);

        // a new phone signs in to the network from the own vCard's auto sign-in list, and the
        // gateway answers its Settings with the registered account; saving it keeps the list
        SignInTest.setUpPhone("gw1", "pass1");
        // LEFT_SOFT on the login screen signs in; the long wait leaves time for the connection and
        // for the gateway's auto sign-in.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MainScreen.class, 20000);
        waitForGroup("msn.localhost", true);
        openGroupMenu(1);
        Phone.press('3');
        // The user name field holds the account the gateway answered with, so the registration was
        // kept on the server.
        assertEquals("gw1@hotmail.com", openedForm().getText());
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitUntil(() -> group("msn.localhost").autoLogin, "the auto sign-in switch saved on");
        assertEquals("msn", PresenceHelper.jidList.elementAt(0));
        Phone.waitFor(MainScreen.class, 3000);

        // Once registered, the MSN group is reached with no down press; key 2 signs it off after a
        // confirm that LEFT_SOFT accepts.
        openGroupMenu(0);
        Phone.press('2');
        Phone.waitFor(ConfirmDialog.class, 3000);
        Phone.press(Phone.LEFT_SOFT);
        waitForGroup("msn.localhost", false);

        Phone.waitFor(MainScreen.class, 3000);
        openGroupMenu(0);
        // Key 1 on a signed-off gateway group signs it on again.
        Phone.press('1');
        waitForGroup("msn.localhost", true);

        openGroupMenu(0);
        // Key 5 opens the presence choices and key 2 picks the one stored as 2.
        Phone.press('5');
        Phone.press('2');
        assertEquals(2, BuddyList.getInstance().getInfo("msn.localhost").presence);

        openGroupMenu(0);
        Phone.press('3');
        Phone.waitFor(AccountForm.class, 3000);
        // Two downs reach the third item of the Settings form; switching it and saving asks for a
        // confirm, and the test then checks on the server that the account is gone.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(ConfirmDialog.class, 3000);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MainScreen.class, 3000);
        Server mine = Server.signIn("gw1", "pass1");
        mine.send("<iq type='get' id='form' to='msn.localhost'><query xmlns='jabber:iq:register'/></iq>");
        // The inner wait returns all text received so far; the offset of id='form' in it makes the
        // outer wait last until the reply's closing tag, and the whole received text must then
        // lack registered.
        assertEquals(-1, mine.waitFor("</iq>", mine.waitFor("id='form'").indexOf("id='form'")).indexOf("<registered/>"));
        mine.close();
        openGroupMenu(0);
        // With no registration left, key 1 opens the registration form again, which RIGHT_SOFT
        // leaves.
        Phone.press('1');
        openedForm();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(MainScreen.class, 3000);

        // Phone.start keeps the record store, so the login screen still holds the account and one
        // LEFT_SOFT signs in; the MSN group is back at position 1 and offers registration.
        Phone.start();
        Phone.waitFor(LoginScreen.class, 5000);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MainScreen.class, 5000);
        openGroupMenu(1);
        Phone.press('1');
        Phone.waitFor(AccountForm.class, 3000);
    }

    @Test
    public void refusedRegistrationShowsTheGatewaysError() throws Exception {
        SignInTest.signIn("gw2", "pass2");
        // The third group is the one whose alert names ICQ; the user name given here is refused,
        // and the alert puts the network's name before the error text.
        openGroupMenu(2);
        Phone.press('1');
        openedForm();
        Phone.fill(0, "notanumber");
        Phone.fill(1, "secret2");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(TimedAlert.class, 5000);
        Phone.assertShows("ICQ" + UiStrings.registrationErrorText);
    }

    @Test
    public void gatewayRemovedFromTheRosterElsewhereIsUnregisteredHere() throws Exception {
        registerMsn("gw3");
        // After registration this flag reads true; a roster removal sent from another connection
        // of the same account must turn it false.
        assertTrue(BuddyList.getInstance().getInfo("msn.localhost").offline);
        Server mine = Server.signIn("gw3", "pass1");
        mine.send("<iq type='set' id='rm'><query xmlns='jabber:iq:roster'><item jid='msn.localhost' subscription='remove'/></query></iq>");
        // Waiting for the roster result makes sure the server has applied the removal before the
        // phone is polled.
        mine.waitFor("id='rm'");
        Phone.waitUntil(() -> !BuddyList.getInstance().getInfo("msn.localhost").offline, "msn unregistered");
        mine.close();
    }

    @Test
    public void autoSignInListWithoutTrailingCommaIsRead() {
        // jidList is static and shared with the other tests, so it is saved here and put back in
        // finally.
        java.util.Vector list = PresenceHelper.jidList;
        try {
            // A list with no trailing comma must still yield its last entry.
            PresenceHelper.parseList("msn,icq");
            assertEquals(2, PresenceHelper.jidList.size());
            assertEquals("icq", PresenceHelper.jidList.elementAt(1));
        } finally {
            PresenceHelper.jidList = list;
        }
    }
}
