/*
 * Builds single widgets on the running phone and checks them through their state, their listeners,
 * or a record of what they paint. The recorder Graphics logs each filled rectangle in image
 * coordinates and each string drawn, so paint tests can assert exact sizes and positions. Paint
 * tests with no assertion pass as long as painting does not throw.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import net.brabenia.mqim.mobile.ContactEntry;
import net.brabenia.mqim.mobile.Phone;

/** The widgets that the screens are built of, on a phone that runs MySocial. */
public class WidgetTest {

    /**
     * Runs once before any test in the class, so every widget here is built on the same started
     * phone.
     */
    @BeforeClass
    public static void phone() {
        Phone.startNew();
    }

    /** Graphics that paint into an image and record each filled rectangle as "x,y,w,h" and each string drawn. */
    static Graphics recorder(Vector record) {
        // The image and clip are fixed at 240 by 320, so recorded coordinates are only meaningful
        // inside that area.
        J2SEMutableImage image = new J2SEMutableImage(240, 320);
        java.awt.Graphics2D awt = (java.awt.Graphics2D) image.getImage().getGraphics();
        awt.setClip(0, 0, 240, 320);
        return new J2SEDisplayGraphics(awt, image) {
            public void fillRect(int x, int y, int w, int h) {
                // Adding the current translation records absolute positions; a widget painting at
                // 0,0 under a translation of 2,40 is logged as "2,40,...".
                record.addElement((x + getTranslateX()) + "," + (y + getTranslateY()) + "," + w + "," + h);
                // Still paints, so the widget sees normal Graphics behaviour.
                super.fillRect(x, y, w, h);
            }

            public void drawString(String text, int x, int y, int anchor) {
                record.addElement(text);
                super.drawString(text, x, y, anchor);
            }
        };
    }

    @Test
    public void wrappedTextOfStringsKeepsTheCharacterThatOverflowsAtTheEnd() {
        // These are the MIDP constants for a proportional, plain, small font.
        Font font = Font.getFont(64, 0, 8);
        Vector content = new Vector();
        content.addElement("abc");
        // The width fits exactly "ab", so "c" is the character that overflows onto the last line.
        WrappedText text = new WrappedText(content, false, 0, 5, font.stringWidth("ab"), true);
        // Reads the widget's own field named "lines" rather than going through its painting.
        Vector lines = (Vector) Phone.get(WrappedText.class, text, "lines");
        assertEquals("ab", lines.elementAt(0));
        assertEquals("c", lines.elementAt(lines.size() - 1));
    }

    @Test
    public void scaledImageOfNoPathIsNone() {
        assertNull(ImageUtil.loadImageScaled(null, 10));
    }

    @Test
    public void listTellsItsListenersOfEachNewSelectionOnly() {
        ItemList list = new ItemList(null, 100, 100);
        final Vector told = new Vector();
        list.addListener(new Listener() {
            public void onSelected(Object selected) {
                told.addElement(selected);
            }
        });
        UiComponent[] items = { new ProgressBar(), new ProgressBar(), new ProgressBar() };
        for (int i = 0; i < items.length; i++) {
            // Items get a size before they are added, so the list has something to lay out.
            items[i].setSize(10, 10);
            list.addItem(items[i]);
        }
        list.select(1, false);
        // Selecting index 1 a second time must not notify again, hence two notifications for three
        // calls.
        list.select(1, false);
        list.select(2, false);
        assertEquals(2, told.size());
        assertSame(items[1], told.elementAt(0));
        assertSame(items[2], told.elementAt(1));
    }

    @Test
    public void containerRefilledAfterClearLaysOutFromTheTop() {
        ScrollContainer container = new ScrollContainer();
        container.setSize(100, 100);
        container.addLabel("one");
        container.addLabel("two");
        container.clear();
        container.addLabel("three");
        // The first slot after clear starting at one spacing, not below the removed labels, shows
        // the layout offset was reset.
        assertEquals(container.spacing, ((ItemSlot) container.items.elementAt(0)).index);
    }

    @Test
    public void containerWithoutCanvasMovesItsFocus() {
        ScrollContainer container = new ScrollContainer();
        container.addItem2(new TextInputField(null, "", 10, 0, false));
        container.addItem2(new TextInputField(null, "", 10, 0, false));
        // The container has no size and no canvas, yet DOWN must still move focus from the first
        // field to the second.
        container.onEvent(-2, Canvas.DOWN, null);
        assertEquals(1, container.focusIndex);
    }

    @Test
    public void containerCentresItsItemVerticallyWhenAsked() {
        ScrollContainer container = new ScrollContainer();
        container.setSize(100, 100);
        ProgressBar bar = new ProgressBar();
        bar.setMax(2);
        bar.setSize(10, 20);
        container.addItem2(bar);
        container.setLayoutFlags(2);
        Vector fills = new Vector();
        container.paint2(recorder(fills));
        // The y of 40 is (100 - 20) / 2, the 20-high bar centred in the 100-high container.
        assertTrue(fills.toString(), fills.contains("2,40,10,20"));
    }

    @Test
    public void loadingScreenShowsItsVeil() {
        TimedAlert alert = new TimedAlert(null, "t", "x", new Action(), "ok");
        alert.setLoading(true);
        Vector drawn = new Vector();
        alert.paint(recorder(drawn));
        // The loading state is seen through the watermark text appearing among the drawn strings.
        assertTrue(drawn.toString(), drawn.contains(net.brabenia.mqim.mobile.UiStrings.watermark));
    }

    @Test
    public void gridCellWithoutActionIgnoresItsDigit() {
        IconGrid grid = new IconGrid(1, 1);
        grid.setCell(0, "/chat-session.png", 1, 0);
        // The digit '1' is reported as not handled, since the cell has no action.
        assertFalse(grid.onEvent('1', 0, null));
    }

    @Test
    public void fieldWithoutTitlePaints() {
        TextInputField field = new TextInputField(null, "", 10, 0, false);
        field.setSize(100, 20);
        field.paint2(recorder(new Vector()));
    }

    @Test
    public void scrollBarIsAsLongAsTheShareOfTheContentInView() {
        ProgressBar bar = new ProgressBar();
        bar.setMax(100);
        bar.setProgress(50);
        bar.setSize(6, 40);
        Vector fills = new Vector();
        bar.paint2(recorder(fills));
        // The last fill is the thumb: 20 high is 40 * 50 / 100, the bar's height times progress
        // over max.
        assertEquals("1,0,8,20", fills.lastElement());
    }

    @Test
    public void buddyWithoutNamePaints() {
        // The contact's name is null, which painting must cope with.
        BuddyItem item = new BuddyItem(100, 30, new ContactEntry(null, "x@localhost", null, "both", null));
        item.paint2(recorder(new Vector()));
    }

    @Test
    public void marqueeStopsItsTimerOnceItsScreenIsGone() {
        // Threads alive before the marquee is built are noted, so the timer it starts can be told
        // apart by its "Timer" name.
        java.util.Set before = Thread.getAllStackTraces().keySet();
        new MarqueeText(new HiddenCanvas(), "a prompt", 1);
        Thread timer = null;
        for (Object t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && ((Thread) t).getName().startsWith("Timer")) {
                timer = (Thread) t;
            }
        }
        // Copied into a final local so the lambda can use it.
        Thread started = timer;
        Phone.waitUntil(() -> !started.isAlive(), "the marquee's timer to end");
    }

    /** A canvas that is never shown. */
    static final class HiddenCanvas extends Canvas {
        /**
         * Nothing to draw, since the canvas is never shown.
         */
        protected void paint(Graphics g) {
        }
    }
}
