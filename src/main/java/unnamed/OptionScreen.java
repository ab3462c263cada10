/*
 * Base screen showing a title bar over a scroll container with an optional text label and, in one
 * constructor, a centered icon; subclasses define what FIRE does.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;

public abstract class OptionScreen extends BaseScreen {

    private ScrollContainer options;

    public OptionScreen(Image icon, String title, String text) {
        setTitleBar(icon, title, null);

        options = new ScrollContainer(this);
        if (text != null) {
            options.addLabel(text);
        }
        setContent(options);
    }

    public OptionScreen(Image icon, String title, String text, boolean isIconShown) {
        setTitleBar(icon, title, null);
        options = new ScrollContainer(this);
        if (text != null) {
            options.addLabel(text);
        }
        if (isIconShown) {
            options.setLayoutFlags(Graphics.HCENTER);
            options.addImage(icon);
        }
        setContent(options);
    }

    public abstract void firePressed();

    public void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        // Digit keys are excluded even when the device maps them to the FIRE game action, as are
        // soft keys, so only a real fire key calls firePressed after the default handling.
        if (!Character.isDigit((char) keyCode) &&
                getGameAction(keyCode) == FIRE
                && !AppSettings.isSoftKey(keyCode)) {
            firePressed();
        }
    }
}
