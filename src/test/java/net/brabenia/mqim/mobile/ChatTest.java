/*
 * Tests one-to-one and group chat against a live server. A second account sends and checks
 * stanzas, and the phone's chat screens are inspected by reading their fields by name through
 * Phone.get. lastLine and waitForLine poll a chat's newest history line, and waitForRoom polls the
 * room list until it has exactly one entry with a given title.
 */
package net.brabenia.mqim.mobile;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import unnamed.ChatScreen;
import unnamed.ConfirmDialog;
import unnamed.ContactRoster;
import unnamed.MainScreen;
import unnamed.RosterScreen;
import unnamed.ScrollContainer;
import unnamed.TimedAlert;
import unnamed.WrappedText;

public class ChatTest {

    /** The text of the last line in a chat screen's history. */
    static String lastLine(ChatScreen chat) {
        ScrollContainer history = (ScrollContainer) Phone.get(chat, "messageArea");
        // An empty history gives "", so a wait keeps polling instead of failing.
        if (history.size() == 0) {
            return "";
        }
        // A wrapped message is split into lines. Joining them without separators rebuilds the
        // text, so a search still finds words that were wrapped apart.
        Vector lines = (Vector) Phone.get(WrappedText.class, history.getItem(history.size() - 1), "lines");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            text.append(lines.elementAt(i));
        }
        return text.toString();
    }

    static void waitForLine(ChatScreen chat, String text) {
        Phone.waitUntil(() -> lastLine(chat).indexOf(text) >= 0, text + " as the chat's last line");
    }

    /** Waits until the room list on the screen shows one entry, titled title. */
    static void waitForRoom(RosterScreen rooms, String title) {
        ScrollContainer panel = (ScrollContainer) Phone.get(rooms, "roster");
        // Requires exactly one entry, so the wait also fails to finish while a placeholder and a
        // room are both listed.
        Phone.waitUntil(() -> panel.size() == 1 && title.equals(Phone.get(panel.getItem(0), "title")),
                title + " in the room list");
    }

    @Test
    public void chatMessagesGoBothWays() throws Exception {
        Server.register("chat2", "pass2");
        Server other = Server.signIn("chat2", "pass2");
        SignInTest.signIn("chat1", "pass1");
        BuddyTest.addAccepted(other, "chat1", "chat2");

        // DOWN selects the only buddy, FIRE opens its menu, and '1' opens a chat.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press('1');
        ChatScreen chat = (ChatScreen) Phone.waitFor(ChatScreen.class, 3000);
        // OK in the text box runs beside the chat screen's paint: each time, what was typed is sent
        for (int i = 1; i <= 5; i++) {
            Phone.press('5');
            Phone.type("hello there " + i);
            other.waitFor("<body>hello there " + i + "</body>");
            // The phone's own line ends its name with "]: ", so this matches the echo of each sent
            // message.
            waitForLine(chat, "]: hello there " + i);
        }

        // The umlaut checks that non-ASCII text arrives and is shown unchanged.
        other.send("<message type='chat' to='chat1@localhost/vpmobile'><body>hi b\u00e4ck</body></message>");
        waitForLine(chat, "[chat2]: hi b\u00e4ck");

        // an authorization error from a sender outside the gateways' groups is shown too
        other.send("<message type='error' to='chat1@localhost/vpmobile'><error type='auth'>"
                + "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></message>");
        Phone.waitFor(TimedAlert.class, 5000);
        assertTrue(Phone.message().startsWith(UiStrings.authFailed));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(ChatScreen.class, 3000);

        // Left soft opens the input screen, and a second left soft picks its first entry. The test
        // expects that entry to send ":)", shown as one image in the last line.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(unnamed.InputScreen.class, 3000);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(ChatScreen.class, 3000);
        other.waitFor("<body>:)</body>");
        ScrollContainer history = (ScrollContainer) Phone.get(chat, "messageArea");
        Vector images = (Vector) Phone.get(WrappedText.class, history.getItem(history.size() - 1), "images");
        assertEquals(1, images.size());

        // FIRE closes the chat. The contact's chat screen is then gone from ContactRoster.
        Phone.press(Phone.FIRE);
        Phone.waitFor(MainScreen.class, 3000);
        assertNull(ContactRoster.getInstance().getContact("chat2@localhost"));

        // a message typed after the session is gone is reported, not dropped
        Phone.press(Phone.FIRE);
        Phone.press('1');
        Phone.waitFor(ChatScreen.class, 3000);
        // The session is dropped while the chat is open, so the next message must raise
        // connectionError.
        ChatService.getInstance().disconnect();
        Phone.press('5');
        Phone.type("lost");
        Phone.waitFor(TimedAlert.class, 3000);
        Phone.assertShows(UiStrings.connectionError);
        other.close();
    }

    @Test
    public void groupChatRoomsListJoinTalkAndInvite() throws Exception {
        SignInTest.signIn("grp1", "pass1");
        Phone.press(Phone.FIRE);
        Phone.press('2');
        RosterScreen rooms = (RosterScreen) Phone.waitFor(RosterScreen.class, 3000);
        // The placeholder entry is the room list's only item while the conference service has no
        // rooms, and the test matches its text exactly.
        waitForRoom(rooms, "No Room availabe.");
        Phone.press(Phone.FIRE);

        Server.register("grp2", "pass2");
        Server other = Server.signIn("grp2", "pass2");
        // The other account creates the room by entering it with the nick "other".
        other.send("<presence to='lobby@conference.localhost/other'><x xmlns='http://jabber.org/protocol/muc'/></presence>");
        other.waitFor("from='lobby@conference.localhost/other'");
        // The list is not updated by itself, so it is refreshed to ask the conference service
        // again.
        rooms.refresh();
        // a room without a name is listed by its id
        waitForRoom(rooms, "lobby@conference.localhost");
        Phone.press(Phone.FIRE);
        ChatScreen chat = (ChatScreen) Phone.waitFor(ChatScreen.class, 3000);
        // Joining sends presence to the room with the phone's own user name as its nick, "grp1".
        other.waitFor("from='lobby@conference.localhost/grp1'");

        other.send("<message type='groupchat' to='lobby@conference.localhost'><body>welcome</body></message>");
        waitForLine(chat, "[other]: welcome");
        Phone.press('5');
        Phone.type("thanks");
        other.waitFor("<body>thanks</body>");

        Phone.press(Phone.FIRE);
        Phone.waitFor(MainScreen.class, 3000);
        // The rejoin below has the same from address as the first join, so the length of the text
        // returned here is passed to that later wait as its second argument.
        int left = other.waitFor("type='unavailable'").length();

        other.send("<message to='lobby@conference.localhost'><x xmlns='http://jabber.org/protocol/muc#user'>"
                + "<invite to='grp1@localhost'><reason>come back</reason></invite></x></message>");
        Phone.waitFor(ConfirmDialog.class, 5000);
        // Left soft accepts the invitation, and the phone joins the room again.
        Phone.press(Phone.LEFT_SOFT);
        other.waitFor("from='lobby@conference.localhost/grp1'", left);
        // an invitation with a reason and no body, rejected: its reason is not taken into the next message
        other.send("<message to='grp1@localhost'><x xmlns='http://jabber.org/protocol/muc#user'>"
                + "<invite from='lobby@conference.localhost'><reason>come again</reason></invite></x></message>");
        Phone.waitFor(ConfirmDialog.class, 5000);
        Phone.press(Phone.RIGHT_SOFT);
        // A chat message from grp2 opens a chat screen, which ContactRoster then holds under the
        // bare id.
        other.send("<message type='chat' to='grp1@localhost'><body>hi</body></message>");
        Phone.waitUntil(() -> ContactRoster.getInstance().getContact("grp2@localhost") != null, "grp2's chat");
        waitForLine(ContactRoster.getInstance().getContact("grp2@localhost"), "[grp2]: hi");
        other.close();
    }
}
