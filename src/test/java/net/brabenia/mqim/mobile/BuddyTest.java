/*
 * Tests the buddy list against a live server. A second account, signed in through Server, answers
 * the phone's subscription requests and presence, and the tests check the phone's group placement,
 * counts, alerts and menus. The helpers are shared with other tests: addBuddy sends a request from
 * the MyFriend group's menu, addAccepted completes an accepted request, and waitForBuddy polls
 * until a buddy reaches a group and an online state.
 */
package net.brabenia.mqim.mobile;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.BuddyList;
import unnamed.ConfirmDialog;
import unnamed.ContactScreen;
import unnamed.MainScreen;
import unnamed.RosterGroup;

public class BuddyTest {

    /** Opens Add Buddy from the MyFriend group's menu and sends the id. */
    static void addBuddy(String id) {
        // FIRE opens the selected group's menu, and '1' picks Add Buddy. The caller must already
        // be on the main screen with that group selected.
        Phone.press(Phone.FIRE);
        Phone.press('1');
        Phone.waitFor(ContactScreen.class, 3000);
        Phone.fill(0, id);
        Phone.press(Phone.LEFT_SOFT);
    }

    /** The phone (signed in as user) adds the other account, which accepts; back on the buddy list. */
    static void addAccepted(Server other, String user, String otherUser) throws Exception {
        addBuddy(otherUser);
        // The other side answers only once the subscribe request has reached it.
        other.waitFor("type='subscribe'");
        other.send("<presence to='" + user + "@localhost' type='subscribed'/>");
        waitForBuddy(otherUser + "@localhost", BuddyList.getInstance().myFriendsGroup, true);
        // Right soft closes the alert shown on acceptance and returns to the main screen.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(MainScreen.class, 3000);
    }

    static ContactEntry waitForBuddy(String jid, RosterGroup group, boolean online) {
        Phone.waitUntil(() -> {
            ContactEntry buddy = BuddyList.getInstance().findItem(jid);
            // The test treats presence value 5 as offline and any other value as online. The group
            // is compared by identity, so the buddy must sit in that exact RosterGroup object.
            return buddy != null && RosterGroup.findByContact(buddy) == group && (buddy.presence != 5) == online;
        }, jid + " " + (online ? "online" : "offline") + " in " + group.name);
        return BuddyList.getInstance().findItem(jid);
    }

    @Test
    public void addedBuddyAcceptsAndBothSeeEachOtherOnline() throws Exception {
        Server.register("bud2", "pass2");
        Server other = Server.signIn("bud2", "pass2");
        SignInTest.signIn("bud1", "pass1");

        addBuddy("bud2");
        Phone.waitFor(MainScreen.class, 3000);
        // Before the answer the buddy waits offline in the pending group, and it moves to
        // MyFriends only after "subscribed" arrives.
        waitForBuddy("bud2@localhost", BuddyList.getInstance().pendingGroup, false);
        other.waitFor("type='subscribe'");
        other.send("<presence to='bud1@localhost' type='subscribed'/>");
        waitForBuddy("bud2@localhost", BuddyList.getInstance().myFriendsGroup, true);

        // The reverse request opens a confirmation dialog. Accepting it makes the phone send
        // presence from its full id with the "/vpmobile" resource.
        other.send("<presence to='bud1@localhost' type='subscribe'/>");
        Phone.waitFor(ConfirmDialog.class, 5000);
        Phone.press(Phone.LEFT_SOFT);
        other.waitFor("from='bud1@localhost/vpmobile'");
        other.close();
    }

    @Test
    public void buddyListGroupsCollapseAndFollowPresenceThenRemove() throws Exception {
        Server.register("bud6", "pass6");
        Server other = Server.signIn("bud6", "pass6");
        SignInTest.signIn("bud5", "pass5");
        addBuddy("bud6");
        other.waitFor("type='subscribe'");
        other.send("<presence to='bud5@localhost' type='subscribed'/>");
        ContactEntry buddy = waitForBuddy("bud6@localhost", BuddyList.getInstance().myFriendsGroup, true);
        Phone.waitFor(unnamed.TimedAlert.class, 3000);
        Phone.assertShows("bud6 has accepted your buddy request.");
        Phone.press(Phone.RIGHT_SOFT);
        MainScreen main = (MainScreen) Phone.waitFor(MainScreen.class, 3000);
        // Both counts are 1 because bud6 is the only buddy in MyFriends, and it is online.
        assertEquals(1, BuddyList.getInstance().myFriendsGroup.onlineCount);
        assertEquals(1, BuddyList.getInstance().myFriendsGroup.totalCount);
        String rows = Phone.drawnText();
        // The drawn text is checked for the name followed by a newline, so the row shows the bare
        // name.
        assertTrue(rows, rows.indexOf("bud6\n") >= 0);

        other.send("<presence><show>dnd</show><status>busy here</status></presence>");
        // The test expects show "dnd" to map to presence value 2 and the status text to be kept as
        // the status message.
        Phone.waitUntil(() -> buddy.presence == 2, "bud6 busy");
        assertEquals("busy here", buddy.statusMessage);

        Phone.press(Phone.DOWN);
        assertSame(buddy, main.menu.getSelectedContact());
        // LEFT collapses the selected contact's group, which takes the buddy out of the visible
        // menu (index -1). RIGHT expands it again.
        Phone.press(Phone.LEFT);
        assertFalse(BuddyList.getInstance().myFriendsGroup.expanded);
        assertEquals(-1, main.menu.indexOf(buddy));
        Phone.press(Phone.RIGHT);
        assertTrue(BuddyList.getInstance().myFriendsGroup.expanded);
        assertTrue(main.menu.indexOf(buddy) > 0);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        // '3' in the buddy's menu asks to remove it. After the confirmation, a fresh session for
        // bud5 reads the roster from the server to check the removal reached it.
        Phone.press('3');
        Phone.waitFor(ConfirmDialog.class, 3000);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(unnamed.TimedAlert.class, 3000);
        assertNull(BuddyList.getInstance().findItem("bud6@localhost"));
        Server mine = Server.signIn("bud5", "pass5");
        assertEquals(-1, mine.waitFor("id='ros'").indexOf("bud6@localhost"));
        mine.close();
        other.close();
    }

    @Test
    public void buddyWhoRemovesYouShowsTheRemovedNoticeOnce() throws Exception {
        Server.register("bud12", "pass12");
        Server other = Server.signIn("bud12", "pass12");
        SignInTest.signIn("bud11", "pass11");
        addAccepted(other, "bud11", "bud12");
        other.send("<presence to='bud11@localhost' type='subscribe'/>");
        Phone.waitFor(ConfirmDialog.class, 5000);
        Phone.press(Phone.LEFT_SOFT);
        other.waitFor("from='bud11@localhost/vpmobile'");

        // A roster push with subscription "remove" from the other side is expected to show the
        // removed notice and drop bud12 from the list.
        other.send("<iq type='set' id='rm'><query xmlns='jabber:iq:roster'>"
                + "<item jid='bud11@localhost' subscription='remove'/></query></iq>");
        Phone.waitFor(unnamed.TimedAlert.class, 5000);
        Phone.assertShows("bud12 " + Messages.get("BuddyRemoved_MSG"));
        Phone.waitUntil(() -> BuddyList.getInstance().findItem("bud12@localhost") == null, "bud12 off the list");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(MainScreen.class, 3000);
        other.close();

        Server.register("bud13", "pass13");
        Server refuser = Server.signIn("bud13", "pass13");
        addBuddy("bud13");
        Phone.waitFor(MainScreen.class, 3000);
        refuser.waitFor("type='subscribe'");
        // Refusing with "unsubscribed" shows the BuddyAddAuth text after the buddy's name.
        refuser.send("<presence to='bud11@localhost' type='unsubscribed'/>");
        Phone.waitFor(unnamed.TimedAlert.class, 5000);
        Phone.assertShows("bud13 " + Messages.get("BuddyAddAuth_MSG"));
        refuser.close();
    }

    @Test
    public void declinedRequestIsRefused() throws Exception {
        Server.register("bud8", "pass8");
        Server other = Server.signIn("bud8", "pass8");
        SignInTest.signIn("bud7", "pass7");
        other.send("<presence to='bud7@localhost' type='subscribe'/>");
        Phone.waitFor(ConfirmDialog.class, 5000);
        // Right soft in the confirmation dialog declines, which makes the phone send
        // "unsubscribed".
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(MainScreen.class, 3000);
        other.waitFor("type='unsubscribed'");
        other.close();
    }

    @Test
    public void addBuddyRefusesEmptyOwnAndListedIds() throws Exception {
        SignInTest.signIn("bud9", "pass9");
        // An empty id is expected to show invalidMessage, and the account's own name to show
        // selfMessage.
        addBuddy("");
        Phone.waitFor(unnamed.TimedAlert.class, 3000);
        Phone.assertShows(UiStrings.invalidMessage);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.fill(0, "bud9");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(unnamed.TimedAlert.class, 3000);
        Phone.assertShows(UiStrings.selfMessage);
        Phone.press(Phone.RIGHT_SOFT);
        // The first right soft closes the alert, and the second leaves the add form for the main
        // screen.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(MainScreen.class, 3000);

        Server.register("bud10", "pass10");
        addBuddy("bud10");
        waitForBuddy("bud10@localhost", BuddyList.getInstance().pendingGroup, false);
        // A second request for an id already in the pending group is expected to show
        // alreadyExistsSuffix after the name.
        addBuddy("bud10");
        Phone.waitFor(unnamed.TimedAlert.class, 3000);
        Phone.assertShows("bud10 " + UiStrings.alreadyExistsSuffix);
    }

    @Test
    public void addressWithAnAtSignInItsResourceHasItsDomain() {
        // An '@' after the '/' belongs to the resource, so the domain is "msn.localhost" and there
        // is no user part.
        unnamed.Jid jid = new unnamed.Jid("msn.localhost/gw1@hotmail.com");
        assertEquals("msn.localhost", jid.getDomain());
        assertNull(jid.getUser());
    }
}
