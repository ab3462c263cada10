package unnamed;

import javax.microedition.lcdui.Canvas;

import net.brabenia.mqim.mobile.PasswordForm;
import net.brabenia.mqim.mobile.Texts;

final class SettingsForm extends ScrollContainer {

    public SettingsForm(PrivacyForm screen, Canvas parent) {
        super(parent);

        screen.visibleItem = new ListItem(Texts.visibleLabel);
        screen.visibleItem.setCheckable(true);
        addItem2(screen.visibleItem);

        screen.friendsItem = new ListItem(Texts.friendsLabel);
        screen.friendsItem.setCheckable(true);
        addItem2(screen.friendsItem);

        screen.hiddenItem = new ListItem(Texts.hiddenLabel);
        screen.hiddenItem.setCheckable(true);
        addItem2(screen.hiddenItem);

        ListItem changePasswordItem = new ListItem("Change Password");
        changePasswordItem.setScreen(new PasswordForm(screen));
        addItem2(changePasswordItem);
    }
}
