/*
 * Paints a one-pixel outline around the component in the configured text colour, then restores the
 * caller's colour so later drawing is unaffected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import net.brabenia.mqim.mobile.AppSettings;

final class BorderRenderer extends ItemPainter {
    BorderRenderer() {
    }

    public final void paint(Graphics g, UiComponent c) {
        int oldColor = g.getColor();
        int w = c.getWidth2();
        int h = c.getHeight2();
        g.setColor(AppSettings.textColor);
        g.drawRect(0, 0, w - 1, h - 1);
        g.setColor(oldColor);
    }
}
