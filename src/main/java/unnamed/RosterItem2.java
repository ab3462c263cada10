package unnamed;

import net.brabenia.mqim.mobile.ContactEntry;

public class RosterItem2 implements Scorer {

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
    public String group2;
    public boolean autoLogin;
    public int onlineCount;
    public int totalCount;

    public RosterItem2(String name, boolean pending, String group, int order) {
        this.name = name;
        this.order = order;
        this.pending = pending;
        this.group2 = group;
    }

    public RosterItem2(String name, int order) {
        this(name, false, null, order);
    }

    public final int score(Object object) {
        if (object instanceof RosterItem2) {
            RosterItem2 rosterItem = (RosterItem2) object;
            return order - rosterItem.order;
        }
        if (object instanceof ContactEntry) {
            return compareItems(this, (ContactEntry) object);
        }
        return -1;
    }

    public static int compareItems(RosterItem2 rosterItem1, ContactEntry contact) {
        RosterItem2 rosterItem2 = findByContact(contact);
        if (rosterItem1 == rosterItem2) {
            return -1;
        } else {
            return rosterItem1.order - rosterItem2.order;
        }
    }

    public static RosterItem2 findByContact(ContactEntry contact) {
        BuddyList contactList = BuddyList.getInstance();
        RosterItem2 rosterItem = contactList.getGroup(contact.host);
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
