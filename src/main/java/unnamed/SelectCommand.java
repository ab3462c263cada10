package unnamed;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.FriendsMenu;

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
        if (item instanceof net.brabenia.mqim.mobile.q) {
            net.brabenia.mqim.mobile.q selected = (net.brabenia.mqim.mobile.q) item;
            Contact contact = selected;

            // Contact in the pending group
            if (bz.findByContact(selected).equals(BuddyList.getInstance().pendingGroup)) {
                controller.getMenuBar().addItem2(new ContactMenu(true));
                controller.getMenuBar().setFixedScroll(true);

            } else if (AppSettings.host.equalsIgnoreCase(contact.host)) {
                controller.getMenuBar().addItem2(new ContactMenu(false));
                controller.getMenuBar().setFixedScroll(true);

            } else if (contact.presence == 5) {
                controller.getMenuBar().addItem2((ActionList) null);

            } else {
                controller.getMenuBar().addItem2(new ContactMenu2());
                controller.getMenuBar().setFixedScroll(true);
            }
        } else if (item == BuddyList.getInstance().myFriendsGroup) {
    	    controller.getMenuBar().addItem2(new FriendsMenu());
    	    controller.getMenuBar().setFixedScroll(true);
        } else if (item != BuddyList.getInstance().pendingGroup) {
            controller.getMenuBar().addItem2(new SettingsMenu(stateHandler, (bz) item));
            controller.getMenuBar().setFixedScroll(true);
        }
    }

    public final String getLabel() {
        return "Select";
    }
}
