/*
 * Opens a roster screen over a ChatRoomList and listens to it, so refresh runs when the list
 * changes; the side action to join a room exists only while the list holds room jids.
 */
package unnamed;

import net.brabenia.mqim.mobile.MySocial;

public final class GroupChatBrowser implements Refreshable {
    /** Screen listing the group chat rooms */
    RosterScreen window;
    ChatRoomList contacts = new ChatRoomList();

    public GroupChatBrowser() {
        LogoutCommand leaveRoom = new LogoutCommand(this);

        window = new RosterScreen(contacts, null, "Group Chat", null, leaveRoom);
        window.refresh();
        contacts.addListener(this);

        MySocial.show(window);
    }

    public final void refresh() {
        TitleCommandAction join;
	    // A null roomJids vector counts as zero rooms, which removes the join action.
	    int entries = contacts.roomJids == null ? 0 : contacts.roomJids.size();
	    join = entries == 0 ? null : new TitleCommandAction(this);
        window.setSideAction(join);
    }
}
