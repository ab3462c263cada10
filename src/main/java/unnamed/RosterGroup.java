/*
 * Roster group record holding display and count state, which also acts as a Scorer that orders
 * groups against each other and against contacts by the order field.
 */
package unnamed;

import net.brabenia.mqim.mobile.ContactEntry;

public class RosterGroup implements Scorer {

    public static int SUB_TO = 0x01;
    public static int SUB_FROM = 0x02;
    public static int SUB_NONE = 0x00;
    public int presence = 0;
    public String name;
    public int priority = 0;
    public int order;
    public boolean online;
    public boolean selected = false;
    public boolean visible;
    public int unread = 0;
    public boolean expanded;
    public boolean pending;
    public String domain;
    public boolean autoLogin;
    public int onlineCount;
    public int totalCount;

    public RosterGroup(String name, boolean pending, String domain, int order) {
        this.name = name;
        this.order = order;
        this.pending = pending;
        this.domain = domain;
    }

    public RosterGroup(String name, int order) {
        this(name, false, null, order);
    }

    /**
     * Groups compare by order difference, e.g. orders 2 and 5 give -3; anything that is neither a
     * group nor a contact scores -1.
     */
    public final int score(Object object) {
        if (object instanceof RosterGroup) {
            RosterGroup rosterItem = (RosterGroup) object;
            return order - rosterItem.order;
        }
        if (object instanceof ContactEntry) {
            return compareItems(this, (ContactEntry) object);
        }
        return -1;
    }

    /**
     * A contact's own group always scores -1 against it; any other group compares by order, e.g.
     * order 3 against a contact whose group has order 5 gives -2.
     */
    public static int compareItems(RosterGroup group, ContactEntry contact) {
        RosterGroup contactGroup = findByContact(contact);
        if (group == contactGroup) {
            return -1;
        } else {
            return group.order - contactGroup.order;
        }
    }

    /**
     * Falls back to the pending group when no group matches the contact's host, or when that group
     * is the friends group and the subscription is set but is neither "both" nor "to" in any case,
     * e.g. "from"; a null subscription keeps the friends group.
     */
    public static RosterGroup findByContact(ContactEntry contact) {
        BuddyList contactList = BuddyList.getInstance();
        RosterGroup rosterItem = contactList.getGroup(contact.host);
        if (rosterItem == null
                || (rosterItem == contactList.myFriendsGroup
                && contact.subscription != null
                && !contact.subscription.equalsIgnoreCase("both")
                && !contact.subscription.equalsIgnoreCase("to"))) {
            rosterItem = contactList.pendingGroup;
        }
        return rosterItem;
    }

    public final void resetUnread() {
        unread = 0;
    }
}
