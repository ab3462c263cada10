/*
 * Handles the answer to a sign-out alert for the account of a SettingsMenu. Declining returns
 * home. Accepting takes the account offline, updates the roster, then repaints and returns home.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import net.brabenia.mqim.mobile.MySocial;

final class AlertListener extends Callback {
    /** Alert listener for sign out alert */
    private SettingsMenu owner;

    AlertListener(SettingsMenu owner) {
        this.owner = owner;
    }

    public final void onDecline() {
        MySocial.showHome();
    }

    /**
     * The account is marked offline and its domain contact removed before the roster listeners are
     * notified, so they see the updated list; sendSubscription is then called with false for the
     * same account.
     */
    public final void onAccept() {
	    SettingsMenu.getAccount(owner).online = false;
        PresenceHelper.removeContact(SettingsMenu.getAccount(owner).domain);
        BuddyList.getInstance().notifyListener();
        PresenceHelper.sendSubscription(false, SettingsMenu.getAccount(owner));
        ((Canvas) MainScreen.getInstance()).repaint();
        MySocial.showHome();
    }

}
