/*
 * A selectable list row with a bold title, an optional plain value line, an optional icon and an
 * optional checkbox. layout derives the row height from the fonts and padding. paint2 draws the
 * background (a banner when focused), the icon, the checkbox and both texts, cut to fit the
 * remaining width. A selection event shows the attached screen if there is one, or otherwise
 * toggles the check mark.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;

public final class ListItem extends UiComponent {

    /**
     * Used on every side of the row and between the icon, the checkbox and the text.
     */
    private int padding = 4;
    private int lineSpacing = 1;
    private int titleHeight;
    private static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static Font valueFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String title;
    private String value;
    private Displayable screen;
    private Image icon;
    private Image checkedIcon;
    private boolean checked;
    private boolean checkable;
    private int iconSize;

    public ListItem(String title, String value, Image icon) {
        titleHeight = titleFont.getHeight();
        // Overwritten by layout, which runs next.
        iconSize = titleHeight * 3 / 4;
        this.title = title;
        this.value = value;
        this.icon = icon;
        layout();
    }

    public ListItem(String title, String value) {
        this(title, value, null);
    }

    public ListItem(String title) {
        this(title, null);
    }

    private void layout() {
        // Example: font height 12 and padding 4 give 12 + 8 = 20; a value line adds 12 + 1, giving
        // 33. Then titleHeight is 33 - 8 = 25 and iconSize is 25 * 4 / 3 = 33.
        height = titleFont.getHeight() + (padding << 1);
        if (value != null) {
            height += valueFont.getHeight() + lineSpacing;
        }
        // With a value line present, titleHeight covers both text lines.
        titleHeight = height - (padding << 1);
        iconSize = (titleHeight << 2) / 3;
    }

    public final void paint2(Graphics g) {
        int x = padding;
        int y = padding;
        if (focused) {
            GraphicsUtil.drawBanner(g, width, height);
        } else {
            g.setColor(AppSettings.backgroundColor);
            g.fillRect(0, 0, getWidth2(), getHeight2());
        }
        g.setColor(focused ? 0 : AppSettings.dividerColor);
        g.drawRect(0, 0, width + 1, height);
        g.setFont(titleFont);
        int textW = width - 2 * padding;
        if (icon != null) {
            g.drawImage(icon, x, y, 20);
            // Text starts after the wider of the icon and iconSize, plus padding.
            x += (icon.getWidth() < iconSize ? iconSize : icon.getWidth()) + padding;
            textW -= iconSize - padding;
        }
        g.setColor(AppSettings.textColor);
        if (checked) {
            // Needs checkedIcon, which only setCheckable(true) loads.
            g.drawImage(checkedIcon, x, y, 20);
        }
        if (checkable) {
            // The checkbox frame is drawn whether or not the item is checked.
            g.drawRect(x, y, checkedIcon.getWidth(), checkedIcon.getHeight());
            x += checkedIcon.getWidth() + padding;
            textW -= padding;
        }
        g.setColor(focused ? AppSettings.titleColor : AppSettings.textColor);
        if (title != null) {
            Vector lines = new Vector();
            // Only one line is produced: the title is cut to textW instead of wrapped.
            lines.addElement((TextUtil.truncateText(title, textW, titleFont)));
            for (int i = 0; i < lines.size(); i++) {
                g.drawString((String) lines.elementAt(i), x, y, 20);
                y += g.getFont().getHeight() + lineSpacing;
            }
        }
        if (value != null) {
            g.setFont(valueFont);
            // The stored value is replaced by its cut version, so the shortening stays for later
            // paints.
            value = TextUtil.truncateText(value, textW, valueFont);
            g.drawString(value, x, y, 20);
        }
    }

    public final boolean onEvent(int type, int item, String xy) {
        // Acts only when item is 8 and the character for type is not a digit; the method returns
        // false in every case.
        if (!Character.isDigit((char) type) && item == 8) {
            if (screen != null) {
                MySocial.show(screen);
            } else if (checkable) {
                checked = !checked;
                repaint2();
            }
        }
        return false;
    }

    public final void setScreen(Displayable screen) {
        this.screen = screen;
    }

    public final void setCheckable(boolean checkable) {
        this.checkable = checkable;
        // The check icon is built only once, at first enable. Example: iconSize 33, titleHeight 25
        // and a 40x40 image first give 33x33, then capped height gives 25x25.
        if (this.checkable && checkedIcon == null) {
            int h;
            int w;
            int maxW = iconSize;
            int maxH = titleHeight;
            Image sourceImg = ImageUtil.loadImage("/checked.png");
            if (maxW < sourceImg.getWidth()) {
                w = maxW;
                h = sourceImg.getHeight() * w / sourceImg.getWidth();
            } else {
                w = sourceImg.getWidth();
                h = sourceImg.getHeight();
            }
            if (h > maxH) {
                w = maxH * w / h;
                h = maxH;
            }
            checkedIcon = ImageUtil.scaleImage(sourceImg, w, h);
        }
        // Recomputes height after the checkable state changes.
        layout();
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }
}
