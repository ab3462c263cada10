/*
 * Paints a list row made of an icon, an optional badge on the icon, a bold title and a subtext.
 * paint2 scales the icon to the row height and reserves its space even when there is no icon. It
 * then places the title and subtext according to align and leaves textX at the first free x
 * position. The setters supply the texts, the icon and the highlight flag, and getBadge picks the
 * badge.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;

public class IconLabelItem extends UiComponent {

    protected Image icon;

    private String text;

    private String subtext;

    private boolean highlighted;

    /**
     * Font for the subtext; the title always uses a bold, medium, proportional font.
     */
    private Font font = Font.getDefaultFont();

    // 0: subtext after the title, 1: subtext right aligned, 2: subtext below the title
    public int align = 0;

    // x position after the icon and the texts, updated on each paint
    public int textX;

    public IconLabelItem(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void paint2(Graphics g) {
        int width = getWidth2();
        int height = getHeight2();

        Font oldFont = g.getFont();
        int color = g.getColor();

        g.setFont(font);

        // separator line
        GraphicsUtil.drawFooter(g, width, height);

        int y = 2;
        // The icon column starts one tenth of the width in, and the same margin is kept free at
        // the right of the title.
        int iconx = width / 10;

        // The icon box is the row height less 4 pixels, and it also sets where the text starts
        // when no icon is given.
        int iconWidth = height - 4;
        int iconHeight = height - 4;
        if (getIcon() != null) {
            Image im = getIcon();
            Image scaled = im;
            int h = im.getHeight();
            int w = im.getWidth();
            if (h > iconHeight || w > iconWidth) {
                // The longer side is fitted to the box and the other side scaled by the aspect
                // ratio. A 72x48 image in a 36x36 box becomes 36x24 and, in a 40-pixel row, sits
                // at y = (40 - 24) / 2 = 8.
                if (h > w) {
                    iconWidth = (int) ((double) w / h * iconHeight);
                } else {
                    iconHeight = (int) ((double) h / w * iconWidth);
                }
                scaled = ImageScaler.scaleImage(im, iconWidth, iconHeight);
            }
            im = scaled;
            iconWidth = im.getWidth();
            iconHeight = im.getHeight();
            w = iconWidth;

            y = (height - iconHeight) / 2;
            g.drawImage(im, iconx + (iconWidth - w) >> 3, y, Graphics.TOP | Graphics.LEFT);

            int diff = (iconHeight - w) / 2;

            // badge of 10*10, 5 pixels from the right end and 10 pixels from the bottom of the icon
            int badgeWidth = 10;
            int badgeHeight = 10;
            int badgeRight = iconx + diff + w - 5;
            int badgeDown = y + iconHeight - 10;

            // From here we are going to decide which kind of badge should be drawn now!
            int badge = getBadge();
            // Badge 2 draws a red disc with a white minus bar, and badges 3 and 4 draw a white
            // disc. All three get a blue outline, and any other value draws nothing.
            if (badge == 2) {
                // filled arc -> RED background
                g.setColor(0xff0000);
                g.fillArc(badgeRight, badgeDown, badgeWidth, badgeHeight, 0, 360);

                // filled arc -> Blue border
                g.setColor(0x0000ff);
                g.drawArc(badgeRight, badgeDown, badgeWidth, badgeHeight, 0, 360);

                // filledRectangle for MINUS symbol
                g.setColor(0xffffff);
                int centerY = 5;
                g.fillRect(badgeRight + 2, badgeDown + centerY - 1, 5, 2);
            } else if (badge == 4) {
                // filled arc -> WHITE background
                g.setColor(0xffffff);
                g.fillArc(badgeRight, badgeDown, badgeWidth, badgeHeight, 0, 360);

                // Blue border
                g.setColor(0x0000ff);
                g.drawArc(badgeRight, badgeDown, badgeWidth, badgeHeight, 0, 360);
            } else if (badge == 3) {
                // filled arc -> WHITE background
                g.setColor(0xffffff);
                g.fillArc(badgeRight, badgeDown, badgeWidth, badgeHeight, 0, 360);

                // Blue border
                g.setColor(0x0000ff);
                g.drawArc(badgeRight, badgeDown, badgeWidth, badgeHeight, 0, 360);
            }
        }

        textX = iconx + iconWidth + 2;

        g.setColor(0);

        String tempText = getSubtext();
        int titleWidth = 0;
        int subtextWidth = 0;
        if (tempText != null) subtextWidth = font.stringWidth(getSubtext());

        if (getText() != null) {
            // The title gets the width after textX, less the right margin and, unless the subtext
            // has its own line, less the subtext width. For example, width 240, textX 62 and a
            // 40-pixel subtext leave 240 - 62 - 24 - 40 = 114 pixels before truncation.
            int w = width - textX - width / 10 - (align == 2 ? 0 : subtextWidth);
            Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            tempText = getText();
            tempText = TextUtil.truncateText(tempText, w, titleFont);
            g.setFont(titleFont);
            g.setColor(AppSettings.titleColor);
            g.drawString(tempText, textX, 2, Graphics.TOP | Graphics.LEFT);
            titleWidth = titleFont.stringWidth(tempText);
            // back to the normal font
            g.setFont(font);
        }
        if (getSubtext() != null) {
            // textX then moves past what was drawn. For align 0 it passes both texts, for align 1
            // only the title because the subtext sits at the right edge, and for align 2 the wider
            // of the two.
            switch(align){
                case 0:
                    GraphicsUtil.drawHighlightedText(g, getSubtext(), textX + titleWidth, 2, Graphics.TOP
                        | Graphics.LEFT, AppSettings.titleColor, 0xa0a0a0,false);
                    textX += titleWidth + subtextWidth;
                    break;
                // put the description at the right side
                case 1:
                    GraphicsUtil.drawHighlightedText(g, getSubtext(), width - width/10, 2, Graphics.TOP
                        | Graphics.RIGHT, AppSettings.titleColor, 0xa0a0a0,false);
                    textX += titleWidth;
                    break;

                case 2:
                    GraphicsUtil.drawHighlightedText(g, getSubtext(), textX, 2+font.getHeight(), Graphics.TOP
                        | Graphics.LEFT, AppSettings.titleColor, 0xa0a0a0,false);
                    textX += titleWidth > subtextWidth? titleWidth : subtextWidth;
                    break;
            }
        }

        // When highlighted, a white frame is drawn at the icon box.
        if (highlighted) {
            g.setColor(0xffffff);
            g.drawRect(iconx >> 3, y, iconWidth, iconHeight);
        }

        // Restores the caller's colour and font so later painting is unaffected.
        g.setColor(color);
        g.setFont(oldFont);
    }

    protected String getSubtext() {
        return subtext;
    }

    protected String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    protected Image getIcon() {
        return icon;
    }

    public final void setTexts(String text, String subText) {
        this.text = text;
        this.subtext = subText;
    }

    public void setIcon(Image icon, boolean highlighted) {
        this.icon = icon;
        this.highlighted = highlighted;
    }

    /**
     * This method is public and not final, so a subclass can override it to choose a badge; 0
     * means no badge.
     */
    public int getBadge() {
        return 0;
    }

    public final void setSubtext(String subtext) {
        this.subtext = subtext;
    }

}
