/*
 * Text box of up to 128 characters for the user's nickname. OK publishes a vCard with the nickname
 * and the current avatar, then stores both locally; Cancel only returns to the parent screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.ChatService;

public final class VCardEditor extends TextBox implements CommandListener {

    private Command sendCommand;
    private Command cancelCommand;
    private Displayable parent;


    public VCardEditor(Displayable parent) {
        super(UiStrings.nicknameTitle, null, 128, TextField.ANY);

        this.parent = parent;
        sendCommand = new Command(UiStrings.nicknameOkLabel, Command.OK, 0);
        cancelCommand = new Command("Cancel", Command.CANCEL, 0);
        addCommand(sendCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == sendCommand) {
            String nickname = getString();

            // A blank entry falls back to the own account's user name.
            if (nickname.trim().length() == 0) {
                nickname = AppSettings.getInstance().ownAccount.user;
            }

            // Line breaks become spaces so that the nickname stays on one line.
            nickname = nickname.replace('\n', ' ');
            nickname = nickname.replace('\r', ' ');

            ((Canvas) MainScreen.getInstance()).repaint();
            // The parent screen is shown before sending, so the editor closes even if sending
            // fails.
            MySocial.show(parent);
                       
            ImageData avatarSource = AppSettings.getInstance().ownAccount.getAvatarSource();

            ImageData photo = avatarSource;
            try {
                ChatService session = ChatService.getInstance();

                StringBuffer buf = new StringBuffer();
                buf
                        .append("<iq type='set' id='vcard_set' > ");
                buf
                        .append(" <vCard xmlns='vcard-temp' prodid='-//HandGen//NONSGML vGen v1.0//EN' version='2.0' >");

                if (photo != null) {
                    // The avatar bytes go Base64-encoded into BINVAL with a PNG type; with no
                    // avatar, an empty PHOTO element is sent.
                    buf.append("<PHOTO><TYPE>image/png</TYPE><BINVAL>");
                    buf.append(Base64
                            .encodeBase64(photo.data, photo.data.length));
                    buf.append("</BINVAL></PHOTO>");
                } else {
                    buf.append("<PHOTO/>");
                }

                if (nickname != null) {
                    buf.append("<NICKNAME>");
                    // Escaping keeps markup characters in the nickname from breaking the XML.
                    buf.append(TextUtil.escapeXml(nickname));
                    buf.append("</NICKNAME>");
                }

                buf.append("</vCard></iq>");

                session.sendBuffer(buf);

                // Local state is updated and saved only after sendBuffer returns, so a
                // ConnectionException skips all three steps.
                AppSettings.getInstance().ownAccount
                        .setAvatarSource(photo);
                AppSettings.getInstance().ownAccount.account = nickname;

                AppSettings.getInstance().saveSettings();
            } catch (ConnectionException cEx) {
                return;
            }
       
        } else {
            MySocial.show(parent);
        }
    }

}
