/*
 * Collects a contact identifier in one text field and, on submit, validates it and asks
 * ChatService to add it as a buddy. The constructor pairs each label with its field. submit takes
 * the first non-empty field and rejects, with a timed alert that returns to returnScreen, the
 * user's own name, blank input, whitespace or control characters and existing contacts. It then
 * converts the entry with findFocusable and shows the home screen after a successful add.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contacts;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.ChatService;

final class AddBuddyScreen extends ScrollContainer{
    private String[] labels;
    private TextInputField[] fields;
    private ContactScreen returnScreen;
    
    public AddBuddyScreen(ContactScreen previousScreen, Canvas c) {
        super(c);
        this.returnScreen = previousScreen;
        
        labels = new String[] { UiStrings.jidLabel };
        fields = new TextInputField[] { new TextInputField(null,
                5, null, 100, 0, null) };
        
        for (int i = 0; i < fields.length; i ++ ) {
            addLabel(labels[i]);
            addItem2(fields[i]);
        }
    }
    
    /**
     * For field 0, each '@' in the entry becomes '%' and the configured host is appended, so "a@b"
     * with host h becomes "a%b@h"; submit uses this same conversion for the duplicate lookup and
     * for the add request.
     */
    private String findFocusable(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return fields[0].getText().replace('@', '%') + "@" + AppSettings.host;
          case 1:
          case 2:
            return fields[fieldIndex].getText();
          default:
            return null;
        }
    }
    
    public final void submit() { 
        int i = 0;
        String val;
        // Stops at the first field whose trimmed text is non-empty; i is left one past that field,
        // which the decrement below undoes.
        do {
            val = fields[i++].getText().trim();
        } while (i < fields.length && val.length() == 0);
        
        // The self check compares the raw entry, before host conversion, case-insensitively
        // against the own account's user.
        if (AppSettings.getInstance().ownAccount.user
                .toLowerCase().equals(val.toLowerCase())) {
            MySocial.show(new TimedAlert(null, UiStrings.alertTitle,
                    UiStrings.selfMessage, returnScreen, 2000));
            return;
        }
        
        if (val.length() == 0) {
            MySocial.show(new TimedAlert(null, UiStrings.alertTitle,
                    UiStrings.invalidMessage, returnScreen, 2000));
            return;
        }

        i--;
        boolean valid;
        switch (i) {
          case 0:
            // JID is valid if it does not contain whitespace or control
            // characters, nor any of the characters listed below
            valid = true;
            for (int j = 0; j < val.length(); j++) {
                if (val.charAt(j) <= ' ') {
                    valid = false;
                    break;
                }
            }
            
            char[] invalid = {};
            for (int j = 0; j < invalid.length; j++) {
                if (val.indexOf(invalid[j]) >= 0) {
                    valid = false;
                    break;
                }
            }
            break;
            
          default:
            valid = true;
            break;
            
        }
        if (!valid) {
            MySocial.show(new TimedAlert(null, UiStrings.alertTitle,
                    UiStrings.invalidMessage, returnScreen, 2000));
            return;
        }

        if (Contacts.find(findFocusable(i)) != null) {
            MySocial.show(new TimedAlert(null, UiStrings.alertTitle, val
                    + " " + UiStrings.alreadyExistsSuffix, returnScreen, 2000));
            return;
        }
        
        try {
            ChatService.getInstance().addBuddy(i, findFocusable(i)); 
            MySocial.showHome();
        } catch (ConnectionException e) {
            return;
        }
    }
}
