/*
 * Answers a group invitation: declining sends a decline for the room, accepting joins it under the
 * account name, and either way the screen shown at construction comes back.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.XmppStanzas;

final class ContactAction extends Callback {

    private String jid;
    private String name;
    private Displayable returnScreen;

    public ContactAction(ChatMessageHandler handler, String jid, String userName) {
        this.jid = jid;
        this.name = userName;
        this.returnScreen = MySocial.getCurrent();
    }

    public final void onDecline() {
        XmppStanzas.declineInvite(jid, name, false);
        MySocial.show(returnScreen);
    }

    public final void onAccept() {
        // Joins as jid/accountName, e.g. room "r@h" and account "me" give "r@h/me".
        XmppStanzas.acceptGroupInvite(new StringBuffer().append(jid).append("/")
                .append(AppSettings.getInstance().getAccountName()).toString());
        MySocial.show(returnScreen);
    }
}
