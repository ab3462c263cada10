package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Simple, inset border, implemented by the paint interface.
 */
final class InsetBorder extends ItemPainter {
  /**
   * Draws only the top and left edges: dark on the outside and light one pixel in, giving a sunken
   * look.
   */
  public void paint(Graphics g, UiComponent item) {
    // Outer border
    g.setColor(0x888888);
    g.drawLine(0, 0, item.getWidth2() - 1, 0);
    g.drawLine(0, 0, 0, item.getHeight2() - 1);

    // inner border
    g.setColor(0xCCCCCC);
    g.drawLine(1, 1, item.getWidth2() - 2, 1);
    g.drawLine(1, 1, 1, item.getHeight2() - 2);
  }
}
