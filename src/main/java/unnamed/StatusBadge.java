/*
 * Draws a badge with a count, an optional icon and an optional text on a vertical gradient with
 * bevelled edges. layout runs once, from the constructor, to load the icon and fit the size to the
 * content; paint2 calls it again, where it returns at once. paint2 then draws the background, the
 * border and the three parts from left to right, moving leftEdge past each one.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;

/** Small badge showing a count, an optional icon and a label. */
public final class StatusBadge extends UiComponent {
    
    private static Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    /**
     * Base spacing unit: the left margin is two units and each gap between parts is one unit.
     */
    private int padding = 3;
    private Image icon;
    private String text;
    /**
     * Starts true; the divider-colored overlay in paint2 is drawn only when this is false.
     */
    private boolean dimmed = true;
    private boolean gradient = true;
    /**
     * Guards layout so the icon is loaded and the size fitted only once.
     */
    private boolean laidOut;
    private int count;
    
    private String iconPath;
	private Font font = defaultFont;
	private String countText;
    
    public StatusBadge(int width, int height, int count, String iconPath) {
        // Passes an empty text, which is non-null, so text height and spacing are still reserved.
        this(width, height, count, iconPath, "");
    }
    
    private StatusBadge(int width, int height, int count, String iconPath,
            String text){
        this.width = width;
        this.height = height;
        this.text = text;
        this.count = count;
        this.iconPath = iconPath;
        layout();
    }

	private void layout() {
        if (laidOut) {
            return;
        }
        setSize(width, height);
        laidOut = true;
        int iconWidth = 0;
		int iconHeight = 0;
        int textWidth = 0;
        int textHeight = 0;
        // Horizontal padding starts at six units and loses one for a non-null text and one for a
        // missing icon, so padding 3 with text and an icon gives 15.
        int contentPadding = padding * 6;
        if (text != null) {
            textWidth = font.stringWidth(text);
            textHeight = font.getHeight() + 5;
            contentPadding -= padding;
        }
        
        countText = Integer.toString(count);
        int countWidth = font.stringWidth(countText);
        
        if (iconPath != null) {
            icon = ImageUtil.loadImage(iconPath);
            iconHeight = icon.getHeight();
        }
        int contentWidth = countWidth
                + (icon != null ? icon.getWidth() : 0);
        if (iconPath == null) {
            contentPadding -= padding;
        }
        // Example: a count 12 pixels wide, a 16-pixel icon and empty text give 12 + 16 + 0 + 15 =
        // 43.
        int totalWidth = contentWidth + textWidth + contentPadding;
        int fontHeight = Math.max(iconHeight, textHeight);
        // Width only shrinks to fit the content and height only grows to fit the icon or text;
        // setSize above received the requested size, before these adjustments.
        width = Math.min(width, totalWidth);
        height = Math.max(height, fontHeight);
    }

    public final void paint2(Graphics g) {
        layout();
        int originalColor = g.getColor();
        Font originalFont = g.getFont();
        g.setFont(font);
        
        g.setColor(5177423);
        int textHeight = font.getHeight();
        int xOffset = 0;
        int yOffset = 0;
        
        if (gradient) {
            // vertical gradient from the base color towards white
            int baseColor = AppSettings.textColor;
            int red = baseColor >> 16 & 0xff;
            int green = baseColor >> 8 & 0xff;
            int blue = baseColor & 0xff;
            int savedColor = g.getColor();
            int steps = 0;
            int redStep = 0;
            int greenStep = 0;
            int blueStep = 0;
            int lineY = yOffset;
            // Each branch picks the channels still below 255. steps is the distance of the
            // brightest of those channels from 255, capped at the height when two or three
            // channels move. For base 0x336699 and height 20, range is 102 and steps is 20, and
            // red, green and blue rise by 10, 7 and 5 per line.
            if (red != 255 && green != 255 && blue != 255) {
                int range = 255 - Math.max(Math.max(red, green), blue);
                steps = range < height ? range : height;
                redStep = (255 - red) / steps;
                greenStep = (255 - green) / steps;
                blueStep = (255 - blue) / steps;
            } else if (red != 255 && green != 255) {
                int range = 255 - Math.max(red, green);
                steps = range < height ? range : height;
                redStep = (255 - red) / steps;
                greenStep = (255 - green) / steps;
            } else if (green != 255 && blue != 255) {
                int range = 255 - Math.max(blue, green);
                steps = range < height ? range : height;
                greenStep = (255 - green) / steps;
                blueStep = (255 - blue) / steps;
            } else if (red != 255 && blue != 255) {
                int range = 255 - Math.max(red, blue);
                steps = range < height ? range : height;
                redStep = (255 - red) / steps;
                blueStep = (255 - blue) / steps;
            } else if (red != 255) {
                steps = 255 - red;
                redStep = (255 - red) / steps;
            } else if (green != 255) {
                steps = 255 - green;
                greenStep = (255 - green) / steps;
            } else if (blue != 255) {
                steps = 255 - blue;
                blueStep = (255 - blue) / steps;
            }
            // The area is filled white first, so rows past the last gradient line stay white.
            g.setColor(0xffffff);
            g.fillRect(xOffset, yOffset, width, height);
            for (int step = 0; step < steps; step++) {
                g.setColor(red, green, blue);
                g.drawLine(xOffset, lineY, xOffset + width, lineY);
                lineY++;
                if (red != 255) {
                    red += redStep;
                }
                if (green != 255) {
                    green += greenStep;
                }
                if (blue != 255) {
                    blue += blueStep;
                }
            }
            // Restores the color set before the gradient, which draws the bottom and right border
            // lines; the top and left lines are white.
            g.setColor(savedColor);
        } else {
            g.fillRect(xOffset, yOffset, width, height);
        }

        g.drawLine(1, height, width, height);
        g.drawLine(width, xOffset, width, height);
        g.setColor(0xffffff);
        g.drawLine(xOffset, yOffset, width - 1, yOffset);
        g.drawLine(xOffset, yOffset, xOffset, height - 1);

        int leftEdge = xOffset + (padding << 1);
        
        // countText is parsed back, so a negative count draws nothing and leaves leftEdge at two
        // padding units.
        if (Integer.parseInt(countText) >= 0) {
        	
        	int black = 0;
        	int white = 0xffffff;
        	// Centers the count vertically; the icon below is drawn at the top edge instead.
        	int top = (height - textHeight) / 2;
			
        	GraphicsUtil.drawOutlinedText(g, countText, leftEdge, yOffset
                    + top, Graphics.LEFT | Graphics.TOP, white, black);
        	
        	leftEdge += font.stringWidth(countText) + padding;
        }

		if (icon != null) {
            g.translate(leftEdge, 0);
            g.drawImage(icon, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.translate(-leftEdge, 0);
            leftEdge += icon.getWidth() + padding;
        }
        
        if (text != null) {
            g.drawString(text, leftEdge, (height - textHeight) / 2, Graphics.LEFT
                    | Graphics.TOP);
            leftEdge += font.stringWidth(text) + padding;
        }

        int rightEdge = leftEdge + padding;
        // The overlay covers everything from the left edge to one padding unit past the last part.
        if (!dimmed) {
            Image dimmedKey = ImageUtil.createSolidImage(AppSettings.dividerColor,
                    rightEdge + 1, height + 1, true);
            g.drawImage(dimmedKey, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        g.setColor(originalColor);
        g.setFont(originalFont);
    }

    public boolean isFocusable() {
        return false;
    }
}
