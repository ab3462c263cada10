package unnamed;

import javax.microedition.lcdui.Canvas;

import net.brabenia.mqim.mobile.PasswordForm;
import net.brabenia.mqim.mobile.UiStrings;

final class SettingsForm extends ScrollContainer {

    public SettingsForm(PrivacyForm screen, Canvas parent) {
        super(parent);

        screen.visibleItem = new ListItem(UiStrings.autoSignInLabel);
        screen.visibleItem.setCheckable(true);
        addItem2(screen.visibleItem);

        screen.friendsItem = new ListItem(UiStrings.profileVisibleLabel);
        screen.friendsItem.setCheckable(true);
        addItem2(screen.friendsItem);

        screen.hiddenItem = new ListItem(UiStrings.gatewayMessagesLabel);
        screen.hiddenItem.setCheckable(true);
        addItem2(screen.hiddenItem);

        ListItem changePasswordItem = new ListItem("Change Password");
        changePasswordItem.setScreen(new PasswordForm(screen));
        addItem2(changePasswordItem);
    }
}
