/*
 * Confirmation callback for removing the selected contact: accepting removes it on the server and
 * from the local buddy list, then shows a two-second notice before the main screen. Declining
 * returns there directly.
 */
package unnamed;

import net.brabenia.mqim.mobile.Contacts;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.XmppStanzas;

final class RemoveBuddyAction extends Callback {

    RemoveBuddyAction(ContactMenu menu) {
    }

    public final void onAccept() {
        XmppStanzas.removeBuddy(Contacts.getSelectedJid());
        BuddyList.getInstance().remove(Contacts.getSelectedJid());
        MySocial.show(new TimedAlert(null, UiStrings.buddyRemovedTitle, new StringBuffer(String.valueOf(Contacts.getSelectedAccount())).append(UiStrings.buddyRemovedSuffix).toString(), MainScreen.getInstance(), 2000L));
    }

    public final void onDecline() {
        MySocial.show(MainScreen.getInstance());
    }
}
