/*
 * Full-screen canvas base that arranges up to three parts: a title header, a scrollable content
 * pane and a soft-key menu bar created on first use. Each part is stored in slot 0, 1 or 2 of
 * items and also handed to ScrollCanvas through setItem at positions 1, 2 and 0. paint gives the
 * content whatever height the header and menu leave. While the loading flag is set, key presses
 * are ignored and a translucent veil and a watermark are drawn over the screen.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.UiStrings;

public class BaseScreen extends ScrollCanvas {
    protected UiComponent header;
    protected UiComponent footer;
    protected Displayable nextDisplayable;
    private ScrollPane secondaryBar;
    private SelectorBar menuBar;
    
    private boolean loading;
    
    private boolean paused = false;
    private boolean closed = false;
    
    public BaseScreen() {
        setFullScreenMode(true);
        // Reserves the three slots so setElementAt and the elementAt(2) lookup in paint work
        // before any part is set; an unset slot stays null.
        items.setSize(3);
    }

	public final void setTitle(String title){
        setTitleBar(null, title, null);
    }
    
    /**
     * Created on the first call from any soft-key setter, so a screen that never sets keys has no
     * menu bar.
     */
    public final SelectorBar getMenuBar() {
        if (menuBar == null) {
            menuBar = new SelectorBar(this);
            menuBar.setWidth(getWidth());
            items.setElementAt(menuBar, 2);
            super.setItem(menuBar, 0);
        }
        return menuBar;
    }
    
    public final void setTitleBar(Image icon, String text, String text2) {
        Font font = Font.getDefaultFont();
        // Two text lines are reserved whenever text2 is non-null, even if it is empty; with a
        // 16-pixel font the bar is 37 pixels tall, otherwise 21.
        int height = (text2 != null ? (font.getHeight() << 1) : font.getHeight());
        IconLabelItem titleBar = new IconLabelItem(getWidth(), height + 5);
        titleBar.setIcon(icon, false);
        titleBar.setTexts(text, text2);
        header = titleBar;
        
        items.setElementAt(header, 0);
        super.setItem(header, 1);
    }
    
    public final void setHeader(UiComponent header) {
        this.header = header;
        header.setWidth(getWidth());
        
        items.setElementAt(header, 0);
        super.setItem(header, 1);
    }
    
    protected final IconLabelItem getTitleBar() {
        return (IconLabelItem)header;
    }
    
    public final void setSoftKeyLabel(String text, int target) {
        getMenuBar().setLabel(text, target);
    }
    
    public final void setSoftKeyAction(Action action, int target) {
        getMenuBar().setAction(action, target);
    }
    
    public final void setSideAction(Action a) {
        getMenuBar().setSideAction(a);
    }
    
    /**
     * The given component becomes the scrollable content, wrapped in a new ScrollPane; paint sets
     * its height later.
     */
    public final void setContent(UiComponent footer) {
        this.footer = footer;
        int width = getWidth();
        footer.setWidth(width);
        secondaryBar = new ScrollPane(this, footer);
        items.setElementAt(secondaryBar, 1);
        super.setItem(secondaryBar, 2);
    }
        
    public void keyPressed(int keyCode) {
        if (!loading) {
            super.keyPressed(keyCode);
        }
    }
    
    protected void rightSoftKeyPressed() {
        
    }
    
    protected void leftSoftKeyPressed() {
        
    }
    
    protected void paint(Graphics g) {
        // Content height is what the header and menu leave: a 320-pixel screen with a 37-pixel
        // header and a 30-pixel menu gives 253. The content is resized only when its height
        // differs.
        int allocated = getHeight();
        
        if (header != null) {
            allocated -= header.getHeight2();
        }
        UiComponent menu = (UiComponent) items.elementAt(2);
        
        if (menu != null) {
            allocated -= menu.getHeight2();
        }
        
        if (footer != null) {
            if (footer.getHeight2() != allocated) {
                footer.setHeight(allocated);
            } 
        }
        
        super.paint(g);
        
        if (!loading) {
            return;
        }
        
        String label = UiStrings.watermark;
        
        int width = getWidth();
        int height = getHeight();
        int veilColor = 0x77FFFFFF;
        
        if (!MediaUtil.isPlatform("")) {
            // translucent veil over the whole screen
            int translateX = g.getTranslateX();
            int translateY = g.getTranslateY();
            g.translate(-translateX, -translateY);
            // One prepared row is drawn once per screen line, so no width-by-height buffer is
            // needed; drawRGB with alpha processing blends the 0x77-alpha white over what is
            // already painted.
            int[] row = new int[width];
            for (int x = 0; x < width; x++) {
                row[x] = veilColor;
            }
            for (int y = 0; y < height; y++) {
                g.drawRGB(row, 0, 0, translateX, translateY + y, width, 1, true);
            }
            g.translate(translateX, translateY);
        }
        // The watermark ends 5 pixels from the right edge, at five sixths of the screen height.
        GraphicsUtil.drawTextAnchored(g, label, width - g.getFont().stringWidth(label) - 5,
                height * 5 / 6, Graphics.LEFT | Graphics.TOP, AppSettings.textColor, -286331154);
    }
    
    protected void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        repaint();
    }
    
    public final void setNextDisplayable(Displayable screen) {
        this.nextDisplayable = screen;
    }
    
    /**
     * Only stores the flag and repaints nothing, so the veil appears at the next paint.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;
    }
}
