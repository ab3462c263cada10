/*
 * Builds a scrollable contact profile: an avatar, then a bold label and a hidden text field for
 * each value, plus a "new" badge for contacts that are neither the own account nor in the buddy
 * list. setEditable shows or hides every text field. buildXml reads the text fields back in the
 * order they were added, copies them onto the contact and returns vCard XML for submission. Any
 * change event triggers a repaint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.UiStrings;

public final class ContactInfoForm extends ScrollContainer implements EventListener {

    private Font labelFont;
    private Font valueFont;
    /**
     * buildXml needs this flag because, when set, the first collected text field is the status
     * message, and every later value moves up one slot.
     */
    private boolean hasCustomMessage;
    private Contact contact;

    /**
     * Constructor, creates a ContactInfoForm
     *
     * @param holder The Canvas this form is shown on
     * @param contactDetail A Contact
     */
    public ContactInfoForm(Canvas holder, Contact contactDetail) {
        super(holder);
        labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        valueFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        hasCustomMessage = false;
        contact = null;
        clear();
        contact = contactDetail;
        ImageData iData;
        // Falls back to the bundled buddy image when there is no avatar source or its image is not
        // loaded.
        if ((iData = contactDetail.getAvatarSource()) != null && iData.image != null) {
            addImage(iData.image);
        } else {
            addImage(ImageUtil.loadImage("/buddy.png"));
        }
        addField(UiStrings.userIdLabel, contactDetail.user);
        // A null or empty status message adds no field at all.
        hasCustomMessage = (contactDetail.statusMessage != null) && (contactDetail.statusMessage.length() > 0);
        if (hasCustomMessage) {
            addField(UiStrings.statusMessageLabel, contactDetail.statusMessage);
        }
        if (!(AppSettings.isOwnAccount(contactDetail.user) || BuddyList.getInstance().contains(contactDetail.getJid()))) {
            // The badge is not a text field, so buildXml skips it.
            StatusBadge newBadge = new StatusBadge(getWidth2(), valueFont.getHeight() - 2, 6, "/new.png");
            addItem2(newBadge);
        }
        addField(UiStrings.nicknameLabel, contactDetail.account);
        addField(UiStrings.emailLabel, contactDetail.email);
        addField(UiStrings.phoneLabel, contactDetail.phone);
        addField(UiStrings.countryLabel, contactDetail.country);
        addField("Location: ", contactDetail.city);
    }

    /**
     * Support method to add an Item to the ContactInfoForm
     *
     * @param lblName The label name
     * @param valueName The value of the label
     */
    private TextInputField addField(String lblName, String valueName) {
        TextInputField vKey;
        // A null value or the string "0" is shown as " - ".
        if (valueName == null || valueName.equals("0")) {
            valueName = " - ";
        }
        addItem2(new WrappedText(lblName, AppSettings.textColor, 5, labelFont, getWidth2()));
        // The value field starts hidden; setEditable(true) makes it visible.
        vKey = new TextInputField(null, 5, valueName, 200, 0, null);
        vKey.setVisible(false);
        addItem2(vKey);
        return vKey;
    }

    /**
     * Method to build the new Contact information
     *
     * @return A StringBuffer containing the new vCard to be submitted
     */
    public final StringBuffer buildXml() {
        String x;
        int y;
        // Starts at item 3 to skip the avatar, the user id label and the user id field, so the
        // user id is never written back. This collects at most six values: status message if
        // present, then nickname, email, phone, country and location.
        int length = size();
        String[] fullVcard1 = new String[6];
        int indexVar = 0;
        for (y = 3; y < length; y++) {

            if (getItem(y) instanceof TextInputField) {
                TextInputField txt = (TextInputField) getItem(y);
                fullVcard1[indexVar++] = txt.getText();

            }

        }
        // y now indexes the collected values; without a status message, index 0 is the nickname.
        y = 0;
        StringBuffer array = new StringBuffer();
        if (hasCustomMessage) {
            array.append("<custommessage>");
            // Each value updates the contact and is also escaped into the XML.
            contact.statusMessage = fullVcard1[y++];
            array.append(TextUtil.escapeXml(contact.statusMessage));
            array.append("</custommessage>");
        }
        array.append("<nickname>");
        contact.account = fullVcard1[y++];
        array.append(TextUtil.escapeXml(contact.account));
        array.append("</nickname>");
        array.append("<EMAIL><HOME/><INTERNET/><PREF/><USERID>");
        contact.email = fullVcard1[y++];
        array.append(TextUtil.escapeXml(contact.email));
        array.append("</USERID></EMAIL>");
        array.append("<TEL><CELL/><WORK/><NUMBER>");
        contact.phone = fullVcard1[y++];
        array.append(TextUtil.escapeXml(contact.phone));
        array.append("</NUMBER></TEL>");
        array.append("<ADR><WORK/><PCODE></PCODE><REGION></REGION><STREET></STREET><CTRY>");
        contact.country = fullVcard1[y++];
        // Location follows country: it is index 5 with a status message and index 4 without one.
        x = fullVcard1[y];
        contact.city = x;
        array.append(TextUtil.escapeXml(contact.country) + "</CTRY><LOCALITY>");
        array.append(TextUtil.escapeXml(contact.city));
        array.append("</LOCALITY></ADR>");
        return array;
    }

    /**
     * Method to change the editing state of the ContactInfoForm
     *
     * @param editable A boolean, true if ContactInfoForm should be editable false if it should be readonly
     */
    public final void setEditable(boolean editable) {
        int s = size();
        for (int i = 0; i < s; i++) {
            // Labels and the badge are skipped; only the value fields are shown or hidden.
            if (getItem(i) instanceof TextInputField) {
                TextInputField item = (TextInputField) getItem(i);
                item.setVisible(editable);
                item.requestRepaint();
            }
        }
    }

    /**
     * Ignores both arguments and repaints on every notification.
     */
    public final synchronized void onChange(String string, Object object) {
        repaint2();
    }
}
