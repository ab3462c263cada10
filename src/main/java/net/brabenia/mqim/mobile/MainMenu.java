/*
 * Two-item menu whose codes 1 and 2 open an add-buddy contact screen or a group chat browser. The
 * three arrays are parallel, so index i pairs an icon, a label and a code.
 */
package net.brabenia.mqim.mobile;

import unnamed.ActionList;
import unnamed.ContactScreen;
import unnamed.GroupChatBrowser;

public final class MainMenu extends ActionList {
	public MainMenu()
	{
	    final String[] icons = (new String[] {
            "/new.png",
            "/chat-session.png"});

        final String[] labels = (new String[] {              
                "Add Buddy",
                "Group Chat"});

        final int[] actions = (new int[] {
            1,
            2});

        this.addItems(icons, labels, actions);
	}	
			
    public final boolean handleAction(final int action) {
        switch(action) {
        case 1:
            MySocial.show(new ContactScreen(MySocial.getCurrent()));
            break;
		
		case 2:
		    new GroupChatBrowser();
		    break;
		
		// Any other code is reported as unhandled.
		default:
			return false;
		}
		return true;

	}

}
