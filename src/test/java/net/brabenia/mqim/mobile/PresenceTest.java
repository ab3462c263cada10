/*
 * Checks that the phone's own status, presence message and display name reach a buddy, read from
 * the raw stream of a second XMPP connection that buddies() makes mutual. Offsets into that stream
 * let each wait look only at text sent after a chosen point.
 */
package net.brabenia.mqim.mobile;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.BuddyList;
import unnamed.ConfirmDialog;
import unnamed.MainScreen;
import unnamed.PresenceShows;

public class PresenceTest {

    /** Signs the phone in as user and makes it and the other account buddies of each other. */
    static Server buddies(String user, String otherUser) throws Exception {
        Server.register(otherUser, "pass2");
        Server other = Server.signIn(otherUser, "pass2");
        SignInTest.signIn(user, "pass1");
        BuddyTest.addAccepted(other, user, otherUser);
        // The other side's subscribe makes the phone show a confirm, which LEFT_SOFT accepts.
        other.send("<presence to='" + user + "@localhost' type='subscribe'/>");
        Phone.waitFor(ConfirmDialog.class, 5000);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MainScreen.class, 3000);
        return other;
    }

    @Test
    public void statusPresenceMessageAndDisplayNameReachTheBuddy() throws Exception {
        Server other = buddies("pres1", "pres2");
        // The length of what was received once the phone's first presence arrived becomes the
        // offset, so each later wait looks only at newer stanzas.
        int mark = other.waitFor("from='pres1@localhost/vpmobile'").length();

        Phone.press(Phone.RIGHT_SOFT);
        Phone.press('2');
        other.waitFor("<show>dnd</show>", mark);
        assertEquals(2, AppSettings.getInstance().ownAccount.presence);

        Phone.press(Phone.RIGHT_SOFT);
        Phone.press('5');
        Phone.type("at lunch");
        other.waitFor("<status>at lunch</status>", mark);
        Phone.waitFor(MainScreen.class, 3000);

        Phone.press(Phone.RIGHT_SOFT);
        Phone.press('7');
        Phone.type("Pres One");
        Phone.waitFor(MainScreen.class, 3000);
        Phone.pause(500);
        // Waiting for the empty string returns at once; its length marks where the vCard reply
        // will start, so text received earlier is not searched for the nickname.
        int asked = other.waitFor("").length();
        other.send("<iq type='get' id='card' to='pres1@localhost'><vCard xmlns='vcard-temp'/></iq>");
        other.waitFor("<NICKNAME>Pres One</NICKNAME>", asked);
        // a status from a domain that is neither this server nor a gateway changes no group
        BuddyList.getInstance().updateStatus("example.org", PresenceShows.AVAILABLE, "", null);
        other.close();
    }
}
