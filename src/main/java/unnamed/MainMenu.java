/*
 * Menu with three entries, each an icon path, a label and a command code; handleAction maps the
 * codes to screens and returns true for any code it handles.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.SplashCanvas;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.VCardService;

public final class MainMenu extends ActionList {
    /**
     * Main options menu: profile, settings and info.
     */
    public MainMenu() {
        String[] listTwoOptions = new String[]{ "/profile-icon.png", "/Setting.png", "/buddy.png" };
        String[] listThreeOptions = { "Profile", "Settings", "Info" };
        // Codes 1, 2 and 5 must match the cases in handleAction; a code with no case makes it
        // return false.
        int[] listOrders = new int[]{ 1, 2, 5 };

        addItems(listTwoOptions, listThreeOptions, listOrders);
    }

    public final boolean handleAction(int cmd) {

        switch (cmd) {
        case 1:
            // Profile requests the vCard of the user's own jid.
            VCardService.requestContactVCard(AppSettings.getInstance().ownAccount.getJid());
            return true;

        case 2:
            // Settings builds a menu screen with a General panel and an Account panel, each given
            // the menu.
            MenuScreen menu = new MenuScreen();
            Image settingsIcon = ImageUtil.loadImage("/Setting.png");
            menu.setTitleBar(settingsIcon, UiStrings.settingsTitle, null);
            menu.addPanel("General", new GeneralSettingsForm(menu));
            menu.addPanel("Account", new PrivacyForm(menu));
            MySocial.show(menu);

            return true;

        case 5:
            // Info shows a SplashCanvas built with the main screen.
            MySocial.show(new SplashCanvas(MainScreen.getInstance()));
            return true;
        default:
            break;
        }
        return false;
    }


}
