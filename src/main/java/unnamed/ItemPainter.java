package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ItemPainter {
    /**
     * Shared instances used by any number of components.
     */
    public static final ItemPainter borderPainter=new BorderRenderer();
    public static final ItemPainter plainPainter=new InsetBorder();

    public abstract void paint(Graphics graphics, UiComponent uiComponent);
}
