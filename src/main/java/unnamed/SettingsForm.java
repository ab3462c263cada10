/*
 * Builds the settings list for a PrivacyForm: three checkable entries whose items are stored on
 * the screen's fields, so that screen can read and set their checks, followed by a change-password
 * entry given a PasswordForm as its screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import net.brabenia.mqim.mobile.PasswordForm;
import net.brabenia.mqim.mobile.UiStrings;

final class SettingsForm extends ScrollContainer {

    public SettingsForm(PrivacyForm screen, Canvas parent) {
        super(parent);

        screen.autoSignInItem = new ListItem(UiStrings.autoSignInLabel);
        screen.autoSignInItem.setCheckable(true);
        addItem2(screen.autoSignInItem);

        screen.profileVisibleItem = new ListItem(UiStrings.profileVisibleLabel);
        screen.profileVisibleItem.setCheckable(true);
        addItem2(screen.profileVisibleItem);

        screen.gatewayMessagesItem = new ListItem(UiStrings.gatewayMessagesLabel);
        screen.gatewayMessagesItem.setCheckable(true);
        addItem2(screen.gatewayMessagesItem);

        ListItem changePasswordItem = new ListItem("Change Password");
        changePasswordItem.setScreen(new PasswordForm(screen));
        addItem2(changePasswordItem);
    }
}
