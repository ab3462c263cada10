/*
 * Follows incoming XML stanza events with a small state machine and turns finished messages into
 * screen updates. State 0 waits for a message element and records its sender and type. Inside the
 * message, an error, body or invite child moves to state 2, 3 or 5, and onText gathers the text.
 * When the body or the invite closes, the collected fields decide between an alert, a chat screen
 * update and an invitation dialog.
 */
package unnamed;

import java.util.Vector;

import net.brabenia.mqim.mobile.AbstractStanzaListener;
import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

public final class ChatMessageHandler extends AbstractStanzaListener {
    /**
     * Besides these two named states, 2 is inside an error, 3 inside a body, 4 waits for an x
     * element to close and 5 is inside an invite.
     */
    private static final int STATE_IDLE = 0, STATE_MESSAGE_TAG = 1;

    private int state = STATE_IDLE;

    private String from, body;
    private String type;
    private String roomName;

    public final void onElementStart(String tag, Vector params) {
        switch (state) {
            case 0:
                if (tag.equals("message")) {
                    from = TextUtil.findValue(params, "from");
                    type = TextUtil.findValue(params, "type");
                    // Clearing body here keeps text from an earlier message out of the new one in
                    // onText.
                    body = null;
                    state = STATE_MESSAGE_TAG;
                }
                return;
            case 1:
                {
                    if (tag.equals("error")) {
                        state = 2;
                    } else if (tag.equals("body")) {
                        state = 3;
                    }
                }
                // The switch uses break rather than return so that an invite child of the message
                // is still checked below.
                break;
            case 5:
                break;
            default:
                return;
        }
        if (tag.equals("invite")) {
            // The invite element's from attribute is kept as roomName, while the message's own
            // sender stays in from for the dialog built when the invite closes.
            roomName = TextUtil.findValue(params, "from");
            state = 5;
        }
    }

    public final void onElementEnd(String tag) {
        switch (state) {
            case 1: // tag
                {
                    if (tag.equals("message")) {
                        // A body end already resets to idle, so a closing message tag that follows
                        // it is ignored in state 0.
                        state = 0;
                        return;
                    }
                    break;
                }
            case 2: // error
                {
                    if (tag.equals("not-authorized")) {
                        String accountName = "";
                        String error = "";
                        // Only a group index above 0 picks a protocol name, shifted down by one.
                        // Otherwise the account and user parts of the alert text stay empty.
                        if (BuddyList.getInstance().indexOfGroup(from) > 0) {
                            accountName = AppSettings.getInstance().protocolNames[BuddyList.getInstance().indexOfGroup(from) - 1];
                            error = BuddyList.getInstance().getInfo(from).user;
                        }
                        String errorText = UiStrings.authFailed + " (" + accountName + " : " + error + "). " + UiStrings.retryPrefix + " " + UiStrings.retrySuffix;
                        MySocial.show(new TimedAlert(null, UiStrings.errorTitle, errorText, MySocial.getCurrent()));
                        // The state stays at 2 and only goes back to 1 when the enclosing error
                        // element closes.
                        return;
                    } else if (tag.equals("error")) {
                        state = STATE_MESSAGE_TAG;
                        break;
                    } else {
                        break;
                    }
                }
            case 3: // body
                {
                    if (tag.equals("body")) {
                        if (body != null && (type == null || !type.equals("error"))) {
                            if (from == null) {
                                System.err.println("Message sender is unknown.");
                                from = "?";
                            }
                            // With gateway messages enabled and the sender found in a group, the
                            // body is shown as an alert. Otherwise any type containing "chat",
                            // which includes "groupchat", goes to a chat screen, and other types
                            // are not shown.
                            if (AppSettings.getInstance().showGatewayMessages & BuddyList.getInstance().indexOfGroup(from) != -1) {
                                MySocial.show(new TimedAlert(null, "", body, MainScreen.getInstance()));
                            } else if (type != null && (type.indexOf("groupchat") != -1 || type.indexOf("chat") != -1)) {
                                ContactEntry c = new ContactEntry(from);
                                // The body is carried as the entry's status and read back through
                                // getStatus when it is handed to the chat screen.
                                c.setStatus(body);

                                String other = type;
                                ContactEntry contact = c;
                                MySocial.getInstance();

                                String id = contact.getName();
                                String displayName;
                                int pos = id.indexOf('/');
                                // Strips the resource after '/', so "room@host/nick" becomes the
                                // id "room@host".
                                if (pos >= 0) {
                                    id = id.substring(0, pos);
                                }
                                // Group chats are keyed by the bare id and named by its part
                                // before '@'. Any other type uses a one-to-one chat screen for the
                                // id.
                                ChatScreen log = other.equals("groupchat") ? ContactRoster.getInstance().getOrCreateGroupChat(id, id.substring(0, id.indexOf("@"))) : ContactRoster.getInstance()
                                    .getOrCreateContact(id);
                                if (log != null) {
                                    int atPos = id.indexOf("@");
                                    displayName = atPos >= 0 ? id.substring(0, atPos) : id;
                                    Contact info;
                                    if ((info = BuddyList.getInstance().findItem(id)) != null) {
                                        displayName = info.account;
                                    }
                                    // In a group chat the sender's resource replaces the name.
                                    // With no '/' in the sender, slash + 1 is 0 and the whole
                                    // sender is used.
                                    if (other.equals("groupchat")) {
                                        String sender = contact.getName();
                                        int slash = sender.indexOf('/');
                                        displayName = sender.substring(slash + 1);
                                    }

                                    // Lines whose display name equals the own account name are not
                                    // added to the log, but the screen is still shown.
                                    if (!displayName.equals(AppSettings.getInstance().getAccountName())) {
                                        log.receiveMessage(displayName, contact.getStatus());
                                    }
                                    MySocial.show(log);
                                    log.repaint();
                                }
                            }
                        }
                        // All message fields are cleared whichever branch ran.
                        from = null;
                        body = null;
                        type = null;
                        state = STATE_IDLE;
                        break;
                    } else 
                        break;
                }
            case 4:
                {
                    if (tag.equals("x")) {
                        state = STATE_MESSAGE_TAG;
                        return;
                    }
                    break;
                }
            case 5: // invite
                {
                    if (tag.equals("invite") || tag.equals("decline")) {
                        state = STATE_MESSAGE_TAG;
                        ContactAction action = new ContactAction(this, from, roomName);
                        // The room label is the sender's part before '@', followed by the text
                        // collected inside the invite.
                        MySocial.show(new ConfirmDialog("Invitation for Room", "Room [" + from.substring(0, from.indexOf("@")) + "] :" + body, null, action,
                            "Accept", "Reject", false));
                        break;
                    }
                }
        }
    }

    public final void onText(String chars) {
        switch (state) {
            case 3:
                {
                    // Text can arrive in several chunks, and later chunks are appended to the
                    // body.
                    if (body != null) {
                        body += chars;
                        break;
                    }
                    // no text collected yet: falls through
                }
            case 5:
                {
                    // Inside an invite each chunk replaces body, so only the last chunk is kept.
                    body = chars;
                    break;
                }
        }
    }

    public final void onClose(String tag) {
    }

}
