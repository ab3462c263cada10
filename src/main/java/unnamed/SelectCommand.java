/*
 * Sets the menu bar model for the item selected in the main screen menu: a contact gets a menu
 * based on its group, host and presence, and a group gets a main or settings menu. The checks run
 * in order, so the first one that matches wins.
 */
package unnamed;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.MainMenu;

final class SelectCommand extends Action {
    /** Select command of the contact list: shows the menu that fits the selected item */
    private ContactList stateHandler;
    private MainScreen controller;

    public SelectCommand(MainScreen contacts, ContactList target) {
        controller = contacts;
        stateHandler = target;
    }

    public final void execute() {
        Object item = controller.menu.getSelected();
        if (item instanceof net.brabenia.mqim.mobile.ContactEntry) {
            net.brabenia.mqim.mobile.ContactEntry selected = (net.brabenia.mqim.mobile.ContactEntry) item;
            Contact contact = selected;

            // Contact in the pending group
            if (RosterGroup.findByContact(selected).equals(BuddyList.getInstance().pendingGroup)) {
                controller.getMenuBar().setModel(new ContactMenu(true));
                controller.getMenuBar().setActive(true);

            } else if (AppSettings.host.equalsIgnoreCase(contact.host)) {
                controller.getMenuBar().setModel(new ContactMenu(false));
                controller.getMenuBar().setActive(true);

            } else if (contact.presence == 5) {
                controller.getMenuBar().setModel((ActionList) null);

            } else {
                controller.getMenuBar().setModel(new BuddyMenu());
                controller.getMenuBar().setActive(true);
            }
        } else if (item == BuddyList.getInstance().myFriendsGroup) {
    	    // This MainMenu is the one imported from net.brabenia.mqim.mobile.
    	    controller.getMenuBar().setModel(new MainMenu());
    	    controller.getMenuBar().setActive(true);
        } else if (item != BuddyList.getInstance().pendingGroup) {
            controller.getMenuBar().setModel(new SettingsMenu(stateHandler, (RosterGroup) item));
            controller.getMenuBar().setActive(true);
        }
    }

    public final String getLabel() {
        return "Select";
    }
}
