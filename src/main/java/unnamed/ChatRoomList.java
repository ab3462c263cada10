package unnamed;

import java.util.Vector;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.XmppStanzas;

/**
 * List of group chat rooms; selecting one joins it and shows its ChatScreen.
 */
public final class ChatRoomList extends ListenerHolder implements DiscoListener {
    /**
     * Room JIDs in list order, so the index passed to select matches the shown entry; null after
     * an empty result.
     */
    Vector roomJids; //<String>

    /**
     * Constructor for create new ChatRoomList object.
     */
    public ChatRoomList() {
    }

    /**
     * Asks the server to return a list of chat rooms.
     * By doing so, this ChatRoomList will be notified with the result.
     */
    public final void refresh() {
        // Registered before the request is sent so the reply reaches this list.
        ChatRoomListParser.getInstance().addListener(this);
        XmppStanzas.requestGroupChatList();
    }

    /**
     * Joins the selected chat room and shows a ChatScreen for it.
     * @param index the index of the selected chat room entry.
     */
    public final void select(int index) {
        // Only the placeholder item is listed, so there is nothing to join.
        if (roomJids == null) {
            return;
        }
        String roomJid = (String) roomJids.elementAt(index);
        XmppStanzas.requestGroupInfo(roomJid);
        // Joins as the room JID followed by "/" and the account name as nickname.
        XmppStanzas.joinGroupChat(new StringBuffer(String.valueOf(roomJid)).append("/").append(AppSettings.getInstance().getAccountName()).toString());

        // Assumes the JID contains "@"; the part before it becomes the chat title.
        ChatScreen sessionScreen = ContactRoster.getInstance().getOrCreateGroupChat(roomJid, roomJid.substring(0, roomJid.indexOf("@")));
        MySocial.show(sessionScreen);
    }

    /**
     * Updates this ChatRoomList view with the result of the recent chat rooms list query.
     * Each list item will represent a chat room. 
     * If the chat room is currently an active conversation, the item shows
     * the text "chat session exists" as its value label.
     */
    public final void handleUpdate(String from, Vector roomInfoList) {
        String roomTitle;
        items.removeAllElements();
        if (roomInfoList.size() == 0) {
            items.addElement(new ListItem("No Room availabe.", " "));
            roomJids = null;
        } else {
            roomJids = new Vector();
            // The result alternates room JID and title, so each pass consumes two entries and the
            // list must have even length.
            for (int i = 0; i < roomInfoList.size(); i++) {
                String roomJid = (String) roomInfoList.elementAt(i);
                roomJids.addElement(roomJid);
                roomTitle = (String) roomInfoList.elementAt(++i);
                ListItem entryItem = new ListItem(roomTitle, 
                    ContactRoster.getInstance().getContact(roomJid) != null ? "Chat seesion exist." : "", ImageUtil.loadImage("/chat-session.png"));
                items.addElement(entryItem);
            }
        }
        // Unregistered once a result arrives; refresh registers it again.
        ChatRoomListParser.getInstance().removeListener(this);
        notifyListeners();
    }
}
