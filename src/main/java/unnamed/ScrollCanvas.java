/*
 * Item canvas that stacks items vertically, translating the graphics down by each item's height;
 * paint then undoes that vertical offset and restores a full-canvas clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollCanvas extends ItemCanvas {

    protected void paint(Graphics g) {
        super.paint(g);
        g.translate(0, -g.getTranslateY());
        g.setClip(0, 0, getWidth(), getHeight());
    }

    protected final void paintItem(Graphics g, UiComponent item, boolean dirtyOnly) {
        // consumeRepaint is called only on dirty passes, so a full repaint leaves its flag alone.
        if (!dirtyOnly || item.consumeRepaint()) {
            item.paint2(g);
        }
        g.translate(0, item.getHeight2());
    }
}
