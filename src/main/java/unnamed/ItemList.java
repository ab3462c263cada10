/*
 * Shows a vertically scrolling list whose entries are either UiComponent objects, which paint and
 * size themselves, or plain objects drawn by a Renderable registered for their class. The key
 * handler, select and paint2 share selectedIndex, scrollOffset and totalHeight. A key moves
 * selectedIndex, and select scrolls so that entry is fully visible, moves focus from the previous
 * entry to the new one and notifies listeners. paint2 then draws only the entries in view, plus an
 * 8-pixel scrollbar on the right. A renderer must be set for a plain object's class before that
 * object is added, because adding measures it.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import net.brabenia.mqim.mobile.AppSettings;

public class ItemList extends UiComponent {

    protected Vector items;

    /**
     * current is the entry that last received focus; previous is the one before it, kept so it can
     * be unfocused.
     */
    private Object current;
    private Object previous;

    protected int selectedIndex = -1;
    /**
     * Sum of entry heights as measured when each entry was added; clear resets it, and it sets the
     * scrollbar's range.
     */
    private int totalHeight = 0;
    /**
     * Pixels of content scrolled above the top of the view; select changes it, and paint2 shifts
     * drawing up by it.
     */
    private int scrollOffset = 0;

    protected Canvas canvas;

    private Hashtable renderers;
    private ProgressBar scrollBar = new ProgressBar();
    private Vector selectionListeners;
    private boolean wrap = true;

    public ItemList(Canvas canvas, int width, int height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
    }

    public final synchronized void addItem(Object obj) {
        // The first entry of an empty list is focused and made current directly, without select,
        // so no listener is notified for it.
        if (items == null || items.isEmpty()) {
            if (items == null) {
                items = new Vector();
            }

            activate(obj);
            current = obj;

            // An index left by an earlier select call is kept; only -1 becomes 0.
            if (selectedIndex == -1) {
                selectedIndex = 0;
            }
        }

        items.addElement(obj);
        totalHeight += heightOf(obj);
    }

    public final synchronized void clear() {
        if (items != null) {
            items.removeAllElements();
            selectedIndex = -1;
            scrollOffset = 0;
            totalHeight = 0;

            previous = null;
            current = null;
        }
    }

    public boolean onEvent(int keyCode, int keyType, String extra) {
        // Digit keys are left alone. keyType 6 moves forward and 1 moves back, wrapping to the
        // other end when wrap is set; 8 passes the key to a selected UiComponent. Any other key
        // type still goes through select and a repaint.
        if (items != null && items.size() != 0 && !Character.isDigit((char) keyCode)) {
            switch (keyType) {
                case 6:
                    if (selectedIndex < items.size() - 1) {
                        selectedIndex++;
                    } else if (wrap && items.size() > 0) {
                        selectedIndex = 0;
                    }
                    break;
                case 1:
                    if (selectedIndex > 0 && items.size() > 0) {
                        selectedIndex--;
                    } else if (wrap && items.size() > 0) {
                        selectedIndex = items.size() - 1;
                    }
                    break;
                case 8:
                    if (selectedIndex >= 0 && selectedIndex < items.size()
                            && items.elementAt(selectedIndex) instanceof UiComponent) {
                        ((UiComponent) items.elementAt(selectedIndex)).onEvent(keyCode, keyType, extra);
                    }

                    onSelectionChanged(selectedIndex);
                    break;
            }

            // Even an unchanged index goes through select, which refocuses the entry, keeps it in
            // view and repaints; listeners hear only of a change.
            selectIndex(selectedIndex);
            this.canvas.repaint();

        }
        // Returns false on every path.
        return false;
    }

    public final synchronized void paint2(Graphics g) {
        int viewWidth = getWidth2();
        int viewHeight = getHeight2();

        int oldColor = g.getColor();

        g.setColor(AppSettings.backgroundColor);
        g.fillRect(0, 0, viewWidth, viewHeight);

        g.setColor(0xf0f0ff);

        // Entries are narrowed by 8 pixels to leave room for the scrollbar only when it last had
        // more content than view (progress below max); otherwise they are narrowed by 1.
        int m = viewWidth - (scrollBar.progress < scrollBar.max ? 8 : 1);
        //translate draw origin
        g.translate(0, -scrollOffset);
        // baseY tracks the total vertical translation so far, so each entry's top can be tested
        // against the view without reading the Graphics state.
        int baseY = -scrollOffset;

        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.elementAt(i) instanceof UiComponent) {
                UiComponent ui = (UiComponent) items.elementAt(i);
                ui.setSize(m, ui.getHeight2());
                // only draw visible items
                if (baseY >= -ui.getHeight2() && baseY < viewHeight) {
                    ui.paint2(g);
                }
                // translate by element size
                g.translate(0, ui.getHeight2());
                baseY += ui.getHeight2();
            } else {
                Renderable renderer = rendererFor(items.elementAt(i));

                // The renderer is shared by every object of its class, so it is loaded with this
                // entry and its selected state before each use; select receives the usable width
                // m.
                renderer.update(items.elementAt(i), selectedIndex == i);
                renderer.select(m);

                // only draw visible items
                if (baseY >= -renderer.getCount() && baseY < viewHeight) {
                    renderer.draw(g);
                }

                // translate by element size
                g.translate(0, renderer.getCount());
                baseY += renderer.getCount();
            }
        }

        // undo all translations
        g.translate(0, -baseY);

        // The scrollbar gets the total height as max, the visible height as progress and
        // scrollOffset as offset; the narrowing near the top of this method reads progress and max
        // before this point, so it uses values from the previous paint.
        scrollBar.max = totalHeight;
        scrollBar.setProgress(viewHeight);
        scrollBar.setOffset(scrollOffset);

        // draw the scrollbar
        g.translate(viewWidth - 8, 0);
        scrollBar.setSize(8, viewHeight);
        scrollBar.paint2(g);
        g.translate(8 - viewWidth, 0);

        g.setColor(oldColor);
    }

    private Renderable rendererFor(Object obj) {
        if (renderers == null) {
            return null;
        }

        // Lookup is by the object's exact runtime class, so a subclass needs its own registration;
        // with no table at all, null is returned.
        Renderable renderer = (Renderable) renderers.get(obj.getClass());

        if (renderer != null) {
            renderer.update(obj, getSelected() == obj);
        }

        return renderer;
    }

    public final void setRenderer(Renderable renderer, Class cls) {
        if (renderers == null) {
            renderers = new Hashtable();
        }

        renderers.put(cls, renderer);
    }

    public final Object getSelected() {
        try {
            // An index outside the list, including -1 for no selection, makes elementAt throw, and
            // the method returns null.
            return items.elementAt(this.selectedIndex);
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    public final int indexOf(Object item) {
        return items.indexOf(item);
    }

    public final void setHeight(int height) {
        super.setHeight(height);
        // Re-running select without a repaint recomputes scrollOffset so the selected entry stays
        // visible at the new height.
        select(selectedIndex, false);
    }

    protected final void select(int index, boolean repaint) {
        selectedIndex = index;

        // An index outside the list is still stored, but nothing else changes.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            int selectedItemY = 0;
            int selectedItemHeight = 0;
            Object selectedItem = items.elementAt(selectedIndex);

            //compute item y coordinate
            selectedItemY = heightBeforeSelected();
            selectedItemHeight = heightOf(selectedItem);

            //check if item is below view
            if (selectedItemY + selectedItemHeight - scrollOffset > height) {
                scrollOffset = (selectedItemY + selectedItemHeight) - height;
            } //check if item is above view
            else if (selectedItemY - scrollOffset < 0) {
                scrollOffset = selectedItemY;
            }

            // The new entry is focused before the old one is unfocused, and again after it; when
            // the same entry is selected again, the unfocus in between would otherwise leave it
            // unfocused.
            activate(selectedItem);
            boolean diff = current != selectedItem;

            if (current != null) {
                previous = current;

                if (previous instanceof UiComponent) {
                    ((UiComponent) previous).unfocus();
                }
            }

            current = selectedItem;

            activate(current);

            if (diff) {
                notifyListeners();
            }

            if (repaint) {
                canvas.repaint();
            }
        }
    }

    private static void activate(Object obj) {
        if (obj instanceof UiComponent) {
            ((UiComponent) obj).focus();
        }
    }

    private int heightOf(Object object) {
        if (object instanceof UiComponent) {
            return ((UiComponent) object).getHeight2();
        } else {
            return rendererFor(object).getCount();
        }
    }

    private synchronized void selectIndex(int selectedIndex) {
        select(selectedIndex, true);
    }

    private synchronized int heightBeforeSelected() {
        int heightBeforeSelected = 0;

        // Heights are measured again from each entry here, unlike the stored totalHeight.
        for (int i = 0; i < selectedIndex && i < items.size(); i++) {
            heightBeforeSelected += heightOf(items.elementAt(i));
        }

        return heightBeforeSelected;
    }

    protected final synchronized void notifyListeners() {
        // Every listener receives current, the entry just selected; nothing happens if no listener
        // was added.
        if (selectionListeners != null) {
            for (int i = 0; i < selectionListeners.size(); i++) {
                ((Listener) selectionListeners.elementAt(i)).onSelected(current);
            }
        }
    }

    public final synchronized void addListener(Listener listener) {
        if (selectionListeners == null) {
            selectionListeners = new Vector();
        }

        selectionListeners.addElement(listener);
    }

    private synchronized void onSelectionChanged(int item) {
    }

    public final void repaint2() {
        canvas.repaint();
    }
}
