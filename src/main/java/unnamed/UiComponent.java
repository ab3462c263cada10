/*
 * Base for drawable UI items: holds size, focus, visibility, a painter that draws the item's
 * decoration, and a list of change listeners. Subclasses override paint2 and the size setters.
 * repaint2 repaints whichever canvas is currently shown, while requestRepaint also raises a
 * pending flag that consumeRepaint reads and clears once.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import net.brabenia.mqim.mobile.MySocial;

public abstract class UiComponent {
    /**
     * -1 means no size has been set yet.
     */
    protected int width = -1;
    protected int height = -1;

    public boolean focused = false;
    private Vector/* <ChangeListener> */ listeners;
    private boolean visible = true;
    private boolean focusable = true;
    protected ItemPainter style;
    Vector children = new Vector();
    private boolean repaintPending;

    /**
     * The base version handles no event and returns false.
     */
    public boolean onEvent(int eventType, int eventId, String value) {
        return false;
    }

    public int getHeight2() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth2() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public final void disableFocus(boolean b) {
        this.focusable = false;
    }

    public final void focus() {
        focused = true;
        if (listeners != null) {
            for (int i = 0; listeners != null && i < listeners.size(); i++) {
                listeners.elementAt(i);
            }
        }
    }

    public final void unfocus() {
        focused = false;
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.elementAt(i);
            }
        }
    }

    public final void setStyle(ItemPainter style) {
        this.style = style;
    }

    /**
     * Draws only the painter's decoration; subclasses call this and then draw their content.
     */
    public void paint2(Graphics g) {
        if (style != null) {
            style.paint(g, this);
        }
    }

    public int getBorder() {
        return 0;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * A null listener is ignored, and the list is created on first use.
     */
    public final void addListener(ChangeListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new Vector();
            }
            listeners.addElement(listener);
        }
    }

    /**
     * Repaints the whole current screen, and does nothing when that screen is not a Canvas.
     */
    public void repaint2() {
        Displayable current = MySocial.getCurrent();
        if (current instanceof Canvas) {
            ((Canvas) current).repaint();
        }
    }

    /**
     * The flag is set even when no ItemCanvas is shown, so a later consumeRepaint still reports
     * it.
     */
    public final void requestRepaint() {
        this.repaintPending = true;

        Displayable current = MySocial.getCurrent();
        if (current instanceof ItemCanvas) {
            ((ItemCanvas) current).repaint();
        }
    }

    /**
     * Returns whether a repaint was requested since the last call and clears the flag, so each
     * request is reported once.
     */
    public final boolean consumeRepaint() {
        boolean result = repaintPending;
        this.repaintPending = false;

        return result;
    }
}
