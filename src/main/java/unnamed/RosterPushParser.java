/*
 * Parses roster push stanzas, that is iq of type set, with a state machine: 0 is outside, 1 is
 * inside the iq, 2 is inside an item and 3 is inside a group. Item attributes and group texts are
 * kept in fields until the iq closes. At that point the contact is either removed from each
 * registered buddy list and from the contact roster, or added or updated in the buddy list.
 * Listeners are then notified and the fields are reset.
 */
package unnamed;

import java.util.Vector;

import net.brabenia.mqim.mobile.AbstractStanzaListener;

public final class RosterPushParser extends AbstractStanzaListener {
    /**
     * Events whose name does not match the current state leave it unchanged, so unknown child
     * elements are skipped.
     */
    private int state = 0;
    private String jid;
    private String ask;
    private String subscription;
    private String nickname;
    private ObjectList groups;
    private Vector listeners;

    public final void onElementStart(String name, Vector attributes) {
        switch (state) {
            case 0:
                // Only set iqs start tracking; any other stanza keeps state at 0, so all its
                // events are ignored.
                if (name.equals("iq") && "set".equals(TextUtil.findValue(attributes, "type"))) {
                    state = 1;
                    return;
                }
                return;

            case 1:
                if (name.equals("item")) {
                    jid = TextUtil.findValue(attributes, "jid");
                    ask = TextUtil.findValue(attributes, "ask");
                    subscription = TextUtil.findValue(attributes, "subscription");
                    // A later item in the same iq overwrites these fields, while its groups are
                    // added to the same list.
                    nickname = TextUtil.findValue(attributes, "name");
                    state = 2;
                    return;
                }
                return;

            case 2:
                if (name.equals("group")) {
                    state = 3;
                    return;
                }
                return;

            default:
                return;
        }
    }

    public final void onElementEnd(String name) {
        switch (state) {
            case 1:
                if (name.equals("iq")) {
                    state = 0;
                    // Work is done only on iq close, so every group text has already been
                    // collected.
                    if ("remove".equals(subscription)) {
                        String removedJid = jid;
                        if (listeners != null) {
                            for (int i = 0; i < listeners.size(); i++) {
                                ((BuddyList) listeners.elementAt(i)).remove(removedJid);
                            }
                        }
                        ContactRoster.getInstance().removeContact(jid);
                        BuddyList.getInstance().notifyListener();
                    } else {
                        BuddyList.getInstance().addOrUpdate(nickname, jid, ask, subscription, groups);
                        BuddyList.getInstance().notifyListener();
                    }
                    // The reset keeps the next push from inheriting this contact's values.
                    jid = null;
                    ask = null;
                    subscription = null;
                    nickname = null;
                    groups = null;
                    return;
                }
                return;

            case 2:
                if (name.equals("item")) {
                    state = 1;
                    return;
                }
                return;

            case 3:
                if (name.equals("group")) {
                    state = 2;
                    return;
                }
                return;

            default:
                return;
        }
    }

    public final void onText(String body) {
        switch (state) {
            case 3:
                // The list is created only when the first group appears, so a contact with no
                // groups passes null.
                if (groups == null) {
                    groups = new ObjectList();
                }
                groups.addElement(body);
                return;

            default:
                return;
        }
    }

    /**
     * Synchronized and lazily creating the vector, so the first registration sets it up.
     */
    public final synchronized void addListener(BuddyList l) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(l);
    }
}
