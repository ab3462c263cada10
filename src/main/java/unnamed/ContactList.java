/*
 * Shows the roster as a flat list of group headers and contacts, each drawn by the renderer
 * registered for its class. setItems rebuilds the visible items from the stored roster vector,
 * counts online and total contacts per group, and keeps the selection index in range. Left and
 * right keys collapse or expand groups through rendererFor and activate, which change a group flag
 * and then call setItems again. Digit keys 1 to 4 run one-shot actions cached per contact in
 * TemplateCache.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import net.brabenia.mqim.mobile.AppSettings;

public final class ContactList extends ItemList {
    /** Contact list UI */

    private Vector rosterItems;
    /**
     * Checked only for non-zero, which lets offline contacts on the configured hosts stay visible.
     */
    public byte filter = 0;
    /**
     * Both Class objects are looked up by name on first use and cached in static fields for later
     * instances.
     */
    private static Class rosterClass;
    private static Class chatClass;

    public ContactList(Canvas c, int w, int h) {
        super(c, w, h);

        BuddyListItem contactRenderer = new BuddyListItem();
        Class clazz = rosterClass;
        if (clazz == null) {
            try {
                clazz = Class.forName("net.brabenia.mqim.mobile.ContactEntry");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            rosterClass = clazz;
        }
        setRenderer(contactRenderer, clazz);

        RosterItem groupRenderer = new RosterItem();
        clazz = chatClass;
        if (clazz == null) {
            try {
                clazz = Class.forName("unnamed.RosterGroup");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            chatClass = clazz;
        }
        setRenderer(groupRenderer, clazz);
    }

    /**
     * Expects the vector as groups, each followed by its members, starting with a group. The old
     * selection index survives clear and is then clamped: with 7 selected and 5 visible items it
     * becomes 4; with no visible items it becomes -1.
     */
    public final synchronized void setItems(Vector rosterItems) {
        int lineHeight = Font.getDefaultFont().getHeight();

        int selIdx = this.selectedIndex;
        clear();
        this.selectedIndex = selIdx;
        this.rosterItems = rosterItems;

        Vector viewableItems = new Vector();
        RosterGroup group = null;

	/*
	 * Counts the contacts of every group and builds the list of
	 * items that are shown.
	 */

        for (int i = 0; i < rosterItems.size(); i++) {
            Object obj = rosterItems.elementAt(i);
            if (obj instanceof RosterGroup) {
                group = (RosterGroup) obj;

                // The pending group header is hidden only when it is the last element, that is,
                // when no members follow it.
                if (group.order != BuddyList.getInstance().pendingGroup.order || i + 1 < rosterItems.size()) {
                    viewableItems.addElement(group);
                }

                // Counts restart at each header and grow while its members are read, so they are
                // final once setItems ends.
                group.onlineCount = group.totalCount = 0;
            } else {
                if (group.expanded) {
                    if (obj instanceof net.brabenia.mqim.mobile.ContactEntry) {
                        net.brabenia.mqim.mobile.ContactEntry contact = (net.brabenia.mqim.mobile.ContactEntry) obj;
            			if (contact.presence != 5) {
            			    group.onlineCount++;
        			    }
                        group.totalCount++;
                        // An expanded group shows a contact if it is on AppSettings.host, has any
                        // presence other than 5, passes matchesFilter, or belongs to the pending
                        // group.
                        if (AppSettings.host.equalsIgnoreCase(contact.host) ||
                            contact.presence != 5 ||
                            (contact.presence == 5 && matchesFilter(contact)) ||
                            group == BuddyList.getInstance().pendingGroup) {
                            viewableItems.addElement(obj);
                        }
                    } else {
                        // Items that are neither groups nor contacts always show in an expanded
                        // group.
                        viewableItems.addElement(obj);
                    }
                } else {
                    if (obj instanceof net.brabenia.mqim.mobile.ContactEntry) {
            			net.brabenia.mqim.mobile.ContactEntry contact = (net.brabenia.mqim.mobile.ContactEntry) obj;
        	    		if (contact.presence != 5) group.onlineCount++;
                        group.totalCount++;
                    }
                    // A collapsed group that is not pending gets online set to true, which is the
                    // flag activate needs before it will expand it.
                    group.online = group.pending ? group.online : true;
                }
            }
        }

        for (int i = 0; i < viewableItems.size(); i++) {
            addItem(viewableItems.elementAt(i));
        }

        selIdx = selIdx < 0 ? 0 :
            (selIdx >= viewableItems.size() ? viewableItems.size() - 1 : selIdx);
        select(selIdx, false);
        notifyListeners();
    }

    /**
     * True only if the contact host is in allHosts, case-insensitive, and filter is non-zero.
     */
    private boolean matchesFilter(net.brabenia.mqim.mobile.ContactEntry contact) {

        String[] hosts = AppSettings.getInstance().allHosts;
        boolean matched = false;

        for (int i = 0; i < hosts.length; i++) {
            if (contact.host.equalsIgnoreCase(hosts[i])) {
                matched = true;
                break;
            }
        }

        if (matched) {
            return (filter != 0);
        } else {
            return false;
        }
    }

    /**
     * Inserts into the existing items in sorted order without rebuilding from the roster.
     */
    public final void addContact(Scorer item) {
        MediaUtil.insertSorted(items, item);
        super.repaint2();
    }

    /**
     * The superclass sees every key first. The return value is true only for the four digit keys
     * below when the selected contact has cached actions.
     */
    public final boolean onEvent(int keyCode, int gameAction, String keys) {
        super.onEvent(keyCode, gameAction, keys);

        boolean ret = false;

        if (!Character.isDigit((char) keyCode)) {
            switch (gameAction) {
            case Canvas.LEFT:
                rendererFor(getSelected());
                break;
            case Canvas.RIGHT:
                activate(getSelected());
                break;
            }

            canvas.repaint();
        } else {
            Action[] list = getSelectedContact() != null ?
                    TemplateCache.getInstance().get(getSelectedContact().getJid()) : null;
            if (list != null) {
                // number keys '1' to '4'
                switch (keyCode) {
                case 49:
                    if (list[1] != null) {
                        ((Action) list[1]).execute();
                        list[1] = null;
                    }
                    ret = true;
                    break;
                case 50:
                    if (list[0] != null) {
                        ((Action) list[0]).execute();
                        list[0] = null;
                    }
                    ret = true;
                    break;
                case 51:
                    if (list[2] != null) {
                        ((Action) list[2]).execute();
                        list[2] = null;
                    }
                    ret = true;
                    break;
                case 52:
                    if (list[3] != null) {
                        ((Action) list[3]).execute();
                        list[3] = null;
                    }
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

	/*
	 * Called on the left key: clears the flag of the selected group,
	 * or of the group of the selected contact, and selects that group.
	 */
    private synchronized void rendererFor(Object item) {
    	// For a contact, the group that findByContact returns is collapsed instead, and
    	// selectedIndex is set first so setItems keeps that header selected.
    	if (item == null) return;
        if (item instanceof net.brabenia.mqim.mobile.ContactEntry) {
            net.brabenia.mqim.mobile.ContactEntry contact = (net.brabenia.mqim.mobile.ContactEntry) item;
            item = RosterGroup.findByContact(contact);
        }
        ((RosterGroup) item).expanded = false;
        selectedIndex = indexOf((RosterGroup) item);
        setItems(rosterItems);
    }

	/*
	 * Called on the right key: sets the flag of the selected group
	 * when the group allows it.
	 */
    private synchronized void activate(Object item) {
        if (item instanceof RosterGroup) {
            RosterGroup group = (RosterGroup) item;
            if (group.online) {
                group.expanded = true;
                setItems(rosterItems);
            }
        }
    }

    /**
     * Returns null when a group header or nothing is selected.
     */
    public final net.brabenia.mqim.mobile.ContactEntry getSelectedContact() {
        Object selected = getSelected();
        return selected instanceof net.brabenia.mqim.mobile.ContactEntry ? (net.brabenia.mqim.mobile.ContactEntry) selected : null;
    }

    /**
     * Rebuilds from the vector stored by the last setItems call.
     */
    public final void reload() {
        setItems(rosterItems);
    }

}
