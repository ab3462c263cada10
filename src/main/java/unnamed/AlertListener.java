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

    public final void onAccept() {
	    SettingsMenu.getAccount(owner).defaultCollapsible = false;
	    SettingsMenu.getAccount(owner).collapsible = false;
        PresenceHelper.removeContact(SettingsMenu.getAccount(owner).jid);
        BuddyList.getInstance().notifyListener();
        PresenceHelper.setSignedIn(false, SettingsMenu.getAccount(owner));
        ((Canvas) MainScreen.getInstance()).repaint();
        MySocial.showHome();
    }

}
