/*
 * Shows long text one wrapped line at a time and steps through the lines on a timer. The
 * constructor wraps the text to the canvas width less 10. It then starts a CarouselTask every two
 * seconds, after a two-second delay. The task reads and moves scrollOffset through the static
 * accessors, and paint2 draws from that offset.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MarqueeText extends UiComponent {

    private Canvas canvas;

    private String text;


    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);

    private int color = 0x000000;

    private int visibleLines;



    private boolean initialized;

    private Vector lines;

    private int scrollOffset;

    /**
     * The visibleLines argument is ignored, because the view is fixed to a single line.
     */
    public MarqueeText(Canvas canvas, String text, int visibleLines) {
        this.canvas = canvas;
        this.text = text;
        // only one line is shown at a time
        this.visibleLines=1;
        if (!initialized) {
            initialized = true;
            lines = new Vector();
            TextUtil.wrapText(this.text, lines, -1, canvas.getWidth() - 10, font);
        }
        
        // start the carousel in a different thread
        Timer timer = new Timer();
        CarouselTask task = new CarouselTask(this,canvas,timer);
        timer.scheduleAtFixedRate(task,2000,2000);
    }

    public final void paint2(Graphics g) {
        Font oldFont = g.getFont();
        int oldColor = g.getColor();

        g.setFont(font);
        g.setColor(color);
        int y = 0;

        // Each line takes the font height plus 5 pixels, the same step getHeight2 uses to size the
        // component.
        for (int i = scrollOffset; i < lines.size()
                && i < scrollOffset + visibleLines; i++) {
            String text = (String) lines.elementAt(i);
            g.drawString(text,  5, y, Graphics.LEFT | Graphics.TOP);
            y += font.getHeight() + 5;
        }

        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    public final void repaint2() {
        canvas.repaint();
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getHeight2() {
        return visibleLines * (font.getHeight() + 5);
    }
    

    /**
     * These package-level static accessors let CarouselTask reach the private scroll state.
     */
    static int getScrollOffset(MarqueeText text) {
        return text.scrollOffset;
    }

    static void setScrollOffset(MarqueeText text, int offset) {
        text.scrollOffset = offset;
    }

    static int getVisibleLines(MarqueeText text) {
        return text.visibleLines;
    }

    static Vector getLines(MarqueeText text) {
        return text.lines;
    }
}
