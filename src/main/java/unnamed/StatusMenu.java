/*
 * Status menu actions: codes 1 to 3 republish the current status message with a new presence, 4
 * asks to confirm logout, 5 edits the status message in a text box, and 7 opens a display-name
 * editor; sendPresence builds and sends the presence stanza and then records the result locally.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.ChatService;

public final class StatusMenu extends ActionList {

    private Command okCommand;
    private Command cancelCommand;

    public StatusMenu() {
        okCommand = new Command(UiStrings.okLabel, Command.OK, 0);
        cancelCommand = new Command(UiStrings.cancelLabel, Command.CANCEL, 0);
        // ids, labels and icons are parallel: entry i of each describes one menu item, so all
        // three must change together; code 6 has no item.
        int[] ids = {1, 2, 3, 4, 5, 7};
        String[] labels = {
            "Online", "Busy", "Away", "Offline",
            "Presence Msg", "Display Name"
        };
        String[] icons = {
            "/buddy.png", "/stop.png",
            "/clock.png", "/buddy-offline.png",
            "/presence-msg.png", "/alias.png"
        };
        addItems(icons, labels, ids);
    }

    public final boolean handleAction(int id) {
        switch (id) {
            // Codes 1, 2 and 3 pass presence values 0, 2 and 4 to sendPresence, which turns each
            // into a show name.
            case 1:
                sendPresence(null, 0, AppSettings.getInstance().ownAccount.statusMessage);
                return true;

            case 2:
                sendPresence(null, 2, AppSettings.getInstance().ownAccount.statusMessage);
                return true;

            case 3:
                sendPresence(null, 4, AppSettings.getInstance().ownAccount.statusMessage);
                return true;

            case 4:
                LogoutHandler logoutHandler;
                // LogoutHandler receives the yes or no answer through the Callback hooks.
                MySocial.show(new ConfirmDialog(UiStrings.logoutTitle, UiStrings.logoutMessage, null, logoutHandler =
                        new LogoutHandler(this), false));
                return true;

            case 5:
                // Text box prefilled with the current status, holding at most 255 characters, with
                // constraint 0, which is TextField.ANY.
                TextBox tb = new TextBox(UiStrings.customMessageTitle,
                        AppSettings.getInstance().ownAccount.statusMessage, 255,
                        0);
                StatusMenu statusMenu = this;
                tb.addCommand(okCommand);
                tb.addCommand(cancelCommand);
                // The listener acts only on OK; cancel still reaches it and just returns home.
                tb.setCommandListener(new CustomMessageListener(statusMenu,
                        okCommand));
                MySocial.show(tb);
                return true;

            case 6:
                return true;

            case 7:
                VCardEditor vcardForm = new VCardEditor(MySocial.getCurrent());
                vcardForm.setString(AppSettings.getInstance().ownAccount.account);
                MySocial.show(vcardForm);
                return true;

        }
        // Unknown codes return false; every listed code, including 6, returns true.
        return false;
    }

    public static void sendPresence(String jid, int presence, String status) {
        // no presence type is ever set, so the plain presence form is always sent
        String type = null;
        StringBuffer xmlBuffer = new StringBuffer();
        if (type != null && type.length() > 0) {
            xmlBuffer.append(TextUtil.formatTwo(
                    "<presence type='?' to='?'>", type,
                    AppSettings.getInstance().getHost()));
        } else {
            xmlBuffer.append(TextUtil.formatOne("<presence to='?'>",
                    AppSettings.getInstance().getHost()));
        }

        // The show element is written only when the name for this presence code is non-empty.
        String showValue = PresenceShows.getShowName(presence);
        if (showValue != null && showValue.length() > 0) {
            xmlBuffer.append("<show>");
            xmlBuffer.append(showValue);
            xmlBuffer.append("</show>");
        }

        if (status != null && status.length() > 0) {
            xmlBuffer.append("<status>");
            xmlBuffer.append(TextUtil.escapeXml(status));
            xmlBuffer.append("</status>");
        }
        // Priority is fixed at 5, e.g. show "away" and status "hi" yield <presence
        // to='host'><show>away</show><status>hi</status><priority>5</priority></presence>.
        xmlBuffer.append("<priority>5</priority></presence>");
        String xmlStr = xmlBuffer.toString();

        try {
            ChatService.getInstance().send(xmlStr);
            // Local status and presence change only after send returns; on ConnectionException
            // nothing is recorded and no error is shown.
            AppSettings.getInstance().ownAccount.statusMessage = status;
            AppSettings.getInstance().ownAccount.presence = presence;

            ((Canvas)MainScreen.getInstance()).repaint();

        } catch (ConnectionException e) {
        }
    }
}
