/*
 * Handles the status-message text box: on OK it publishes the edited text both as presence status
 * and as a vCard field, and every command ends on the home screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.VCardService;

final class CustomMessageListener implements CommandListener {

    private Command command;

    public CustomMessageListener(StatusMenu menu, Command command) {
        this.command = command;
    }

    public final void commandAction(Command okCommand, Displayable displayable) {
        if (okCommand == this.command) {
            TextBox statusTextBox = (TextBox) displayable;
            String statusText = statusTextBox.getString();
            // Line breaks become spaces so the status stays on one line, e.g. "a\nb" becomes "a
            // b".
            statusText = statusText.replace('\n', ' ');
            statusText = statusText.replace('\r', ' ');
            StatusMenu.sendPresence(null, AppSettings.getInstance().ownAccount.presence, statusText);
            Vector vCardFields = new Vector();
            vCardFields.addElement(statusText);
            VCardService.sendVCardFields(vCardFields, "CUSTOMMESSAGE");
        }
        // Runs for the cancel command too, which just closes the box.
        MySocial.showHome();
    }
}
