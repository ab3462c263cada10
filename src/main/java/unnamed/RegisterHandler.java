/*
 * Receives one jabber:iq:register result from RegisterParser for an account form: a registered
 * reply copies username and password onto the matching contact, instructions are stored for the
 * form, and an error becomes a timed alert. After any update it removes itself from the parser, so
 * it handles one reply per registration.
 */
package unnamed;

import java.util.Vector;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.ContactPresence;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.ChatService;

public final class RegisterHandler implements DiscoListener {

    private Vector fields;
    public String instructions;
    private AccountForm owner;

    public RegisterHandler(AccountForm accountForm) {
        fields = new Vector();
        owner = accountForm;
    }

    public static void send(String xmlStr) {
        try {
            ChatService.getInstance().send(xmlStr);
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
    }

    public final void unregister(String jid) {
        PresenceHelper.removeContact(jid);
        // Sends an iq remove request from the own account's jid to the given jid, after dropping
        // that contact locally.
        String xmlStr = TextUtil.formatTwo(
                "<iq type='set' from='?' to='?' id='unreg1'>"
                + "<query xmlns='jabber:iq:register'><remove/></query></iq>",
                AppSettings.getInstance().ownAccount.getJid(), jid);
        send(xmlStr);
    }

    public final void handleUpdate(String kind, Vector data) {
        if (fields.size() >= 0) {
            fields.removeAllElements();
        }
        if (kind.equals("registered")) {
            // Layout from the parser: index 0 is the sender jid, then the collected texts, e.g.
            // [jid, instructions, user, pass]; this vector is the parser's own and is emptied when
            // the iq closes.
            fields = data;
            ContactPresence presence = BuddyList.getInstance().getInfo(
                    (String) fields.elementAt(0));
            if (presence != null) {
                presence.user = (String) fields.elementAt(2);
                presence.password = (fields.size() > 3) ? (String) fields.elementAt(3) : "";
            }
            owner.refresh();
            this.owner.refresh();
        }
        if (kind.equals("instructions")) {
            fields = data;
            instructions = (String) fields.elementAt(1);
            this.owner.refresh();
        }
        if (kind.equals("error")) {
            String message = (String) data.elementAt(0);
            TimedAlert alert = new TimedAlert(null, UiStrings.errorTitle,
                    message, MainScreen.getInstance(), 3000L);
            MySocial.show(alert);

        }
        RegisterParser.getInstance().removeListener(this);
    }
}
