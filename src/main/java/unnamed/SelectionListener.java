/*
 * Updates the main screen's side action each time a roster entry is selected. Groups other than
 * the pending group get MainScreen.getViewport(m), as do contacts unless they have presence 5 and
 * sit outside both the friends group and the pending group; every other entry gets no side action.
 */
package unnamed;

import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.ContactEntry;

final class SelectionListener implements Listener {
    private MainScreen m;
    
    SelectionListener(MainScreen m) {
        this.m = m;
    }
    
    public final void onSelected(Object selected) {
        RosterGroup pending = BuddyList.getInstance().pendingGroup;
        if (selected instanceof RosterGroup) {
            if (pending == selected) {
                m.setSideAction(null);
            } else {
                m.setSideAction(MainScreen.getViewport(m));
            }
            return;
        }
        // Anything that is not a RosterGroup must be a ContactEntry, or this cast throws.
        ContactEntry entry = (ContactEntry) selected;
        Contact c = entry;
        RosterGroup b = RosterGroup.findByContact(entry);

        BuddyList blist = BuddyList.getInstance();
        boolean simple = (c.presence == 5 
                && b != blist.myFriendsGroup
                && b != blist.pendingGroup);
        if (simple) {
            m.setSideAction(null);
            return;
        }
        m.setSideAction(MainScreen.getViewport(m));
    }
}
