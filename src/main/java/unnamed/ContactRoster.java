/*
 * Keeps one ChatScreen per address in a single shared roster and remembers the order chats were
 * opened in, so the user can step to the previous or next chat. A hashtable maps each address to
 * its screen, and a vector holds the same addresses in insertion order; every add and remove
 * changes both together. A static cursor holds the order index of the chat last opened or stepped
 * to. Each time the cursor moves, the chosen screen is told the roster size and its new position.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.Contacts;

public final class ContactRoster {
    private Hashtable contacts = new Hashtable();
    private Vector order = new Vector();
    /**
     * Index into order of the current chat; it is -1 until a chat is opened.
     */
    private static int currentRosterPosition  = -1;
    private static ContactRoster instance;

    public static ContactRoster getInstance() {
        if(instance == null) {
            instance = new ContactRoster();
        }
        return instance;
    }

    /**
     * An address already present is ignored, so order never holds duplicates and the first screen
     * stored for an address is kept.
     */
    private void putContact(String address, ChatScreen chat) {
        if(!contacts.containsKey(address)) {
            contacts.put(address, chat);
            order.addElement(address);
        }
    }

    public final ChatScreen getContact(String address) {
        return (ChatScreen) contacts.get(address);
    }

    public final ChatScreen getOrCreateContact(String address) {
        ChatScreen result = (contacts == null) ? null : (ChatScreen)contacts.get(address);
        Contact c = null;
        String gwUser = "";
        // The server's own host gets itself as the account; any other address takes the account of
        // the matching contact, or an empty string when no contact is found.
        if (address.trim().toLowerCase().equals(AppSettings.host)) {
            gwUser = AppSettings.host;
        } else {
            c = Contacts.find(address);
            gwUser = (c == null)? "": c.account;
        }
        if(result == null) {
            result = new ChatScreen(gwUser, address);
            putContact(address, result);
        }

        // Opening a chat moves the cursor to it, whether the screen was just created or already
        // existed.
        currentRosterPosition = order.indexOf(address);
        updatePosition(result);
        return result;
    }

    public final ChatScreen getOrCreateGroupChat(String address, String from) {
        ChatScreen result = (contacts == null) ? null : (ChatScreen)contacts.get(address);

        if(result == null) {
            result = new ChatScreen(from, address);
            putContact(address, result);
        }

        // Reused screens are switched to groupchat as well as new ones.
        result.setChatType("groupchat");
        currentRosterPosition = order.indexOf(address);
        updatePosition(result);
        return result;
    }

    private void updatePosition(ChatScreen chat) {
        chat.handlePointer(order.size(), currentRosterPosition);
    }

    public final ChatScreen previousContact() {
        // At the start of the list the cursor is clamped to 0 and null is returned, so the caller
        // stays on the current chat.
        if(--currentRosterPosition <= -1) {
            currentRosterPosition = 0;
        } else {
            ChatScreen result = (ChatScreen) contacts.get(order.elementAt(currentRosterPosition));
            if(result != null) {
                updatePosition(result);
                return result;
            }
        }

        return null;
    }

    public final ChatScreen nextContact() {
        // Past the end the cursor is held at the last index and null is returned.
        if(++currentRosterPosition >= order.size()) {
            currentRosterPosition = order.size() - 1;
        } else {
            ChatScreen result = (ChatScreen) contacts.get(order.elementAt(currentRosterPosition));
            if(result != null) {
                updatePosition(result);
                return result;
            }
        }

        return null;
    }

    public final void clear() {
        order.removeAllElements();
        contacts.clear();
    }

    public final void removeContact(String address) {
        contacts.remove(address);
        order.removeElement(address);
    }

    public final void removeContactsContaining(String substring) {
        // Matching is a plain substring test on each address.
        for(int i=0; i<order.size(); i++) {
            String address = (String) order.elementAt(i);
            if(address.indexOf(substring) > -1) {
                removeContact(address);
                // the following entry has moved into this slot
                i--;
            }
        }
    }
}
