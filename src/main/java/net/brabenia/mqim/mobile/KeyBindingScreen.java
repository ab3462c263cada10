/*
 * A two-step setup screen that records which key codes act as the left and right soft keys, then
 * opens the login screen. The first accepted key becomes the left key, and the content is rebuilt
 * with the right-key prompt. The second accepted key must differ from the left one; it becomes the
 * right key, settings are saved and LoginScreen is shown. Digit keys, and keys mapped to
 * navigation or fire game actions, are ignored at every step.
 */
package net.brabenia.mqim.mobile;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.ImageSprite;
import unnamed.ImageUtil;
import unnamed.ScrollContainer;

/**
 * Lets the user assign the left and right keys and then opens the login screen.<br>
 *
 */
public final class KeyBindingScreen extends BaseScreen
{
    /**
     * Current step: 1 waits for the left key, 2 waits for the right key, and 3 opens the login
     * screen when the stored right key is pressed.
     */
    private int stage = 1;

    public KeyBindingScreen()
    {
		setTitleBar(ImageUtil.loadImage("/buddy.png"), UiStrings.keyBindingTitle, null);
        ScrollContainer container = new ScrollContainer(this);
        setContent(container);
        container.addLabel(UiStrings.leftKeyPrompt);
        container.addLabelColored("Note *: For Blackberry and Window Mobile, use 'Q' for left and 'P' for right.", 0xffff0205);
        container.setOverlay(createLogo(container.getWidth2(), container.getHeight2()));
        setSoftKeyLabel(UiStrings.keyBindingLeftSoftkey, 0);
    }

    public final void keyPressed(int code)
    {

        // Casting to char lets Character.isDigit reject the number keys, whose MIDP key codes
        // equal their character values.
        char ch = (char)code;
        if(Character.isDigit(ch))
            return;
        switch(stage)
        {
        default:
            break;

        case 1:
            if(isValidKey(code))
            {
                AppSettings.getInstance().leftSoftKey = code;
                stage = 2;
                ScrollContainer container = new ScrollContainer(this);
                setContent(container);
                container.addLabel(UiStrings.rightKeyPrompt);
                container.addWrappedLabel("www.provider.example", 0xff0000ff, true);
                container.setOverlay(createLogo(container.getWidth2(), container.getHeight2()));
                // Clears the left soft key label and shows the right one, since only the right key
                // is still to be set.
                setSoftKeyLabel(null, 0);
                setSoftKeyLabel(UiStrings.keyBindingRightSoftkey, 1); 
                repaint();
            }   
            break;

        case 2:
            // Rejecting the left key's code keeps the two soft keys distinct, so pressing the same
            // key twice does not advance.
            if(isValidKey(code) && code != AppSettings.getInstance().leftSoftKey)
            {
                AppSettings.getInstance().rightSoftKey = code;
                AppSettings.getInstance().saveSettings();
                LoginScreen loginScreen = new LoginScreen();
                MySocial.show(loginScreen);
            }
            break;

        case 3:
            if(code == AppSettings.getInstance().rightSoftKey)
            {
                LoginScreen loginScreen = new LoginScreen();
                MySocial.show(loginScreen);
            }
            break;
        }
    }

    /**
     * Returns false when the code maps to the UP, DOWN, FIRE, LEFT or RIGHT game action, so
     * navigation keys cannot be bound as soft keys.
     */
    private boolean isValidKey(int keyCode)
    {
        if(getGameAction(keyCode) == Canvas.UP || getGameAction(keyCode) == Canvas.DOWN || getGameAction(keyCode) == Canvas.FIRE || getGameAction(keyCode) == Canvas.LEFT || getGameAction(keyCode) == Canvas.RIGHT)
            return false;
        else
            return true;
    }

    private static ImageSprite createLogo(int wid, int hgt)
    {
        int size;
        // The logo is a square of width / 2.5 placed in the bottom-right corner; for example, a
        // 240x320 container gives size 96 at x 144 and y 224.
        size = (int)((double)wid / 2.5D);
        int x = wid - size;
        int y = hgt - size;
        Image image = ImageUtil.loadImage("/buddy.png");
        ImageSprite popup;
        popup = new ImageSprite(image, x, y, size, size);
        return popup;
    }
    
}
