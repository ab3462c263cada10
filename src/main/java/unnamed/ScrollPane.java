/*
 * Scrolls a wrapped component vertically by shifting its drawing by a non-positive offset, and
 * paints a thin scroll bar at 98% of the width. Non-digit UP and DOWN keys move the offset in
 * steps of up to 60 pixels. Every event is then passed to the wrapped component, and all size
 * calls are forwarded to it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScrollPane extends UiComponent {

  private int offset;
  private Canvas canvas;
  private UiComponent wrapped;
  private ProgressBar scrollBar;

  public ScrollPane(Canvas canvas, UiComponent wrapped) {
    this.canvas = canvas;
    this.wrapped = wrapped;
    scrollBar = new ProgressBar();
    scrollBar.setProgress(getHeight2());
    // The bar is 2% of the wrapped width, e.g. 4 pixels for a width of 240.
    scrollBar.setSize((getWidth2() << 1) / 100, getHeight2());
  }

  public boolean onEvent(int keyCode, int action, String value) {
    // Number keys do not scroll.

    boolean handled = false;
    if (!Character.isDigit((char) keyCode)) {
      int bottom = offset - getHeight2() + wrapped.getBorder();

      switch (action) {
        case Canvas.DOWN:

          if (bottom > 0) {
            offset -= (bottom > 60) ? 60 : bottom;
            canvas.repaint();
          }
          break;
        case Canvas.UP:

          if (offset == 0) {
            break;
          }

          // Steps back up by 60, or to exactly 0 when closer than that: -45 becomes 0, and -150
          // becomes -90.
          offset += (Math.abs(offset) < 60) ? 0 - offset : 60;
          canvas.repaint();
          break;
      }
    }
    if (wrapped != null) {
      return wrapped.onEvent(keyCode, action, value);
    } else {
      return handled;
    }
  }

  public void paint2(Graphics g) {
    g.translate(0, offset);
    wrapped.paint2(g);
    g.translate(0, -offset);

    // The bar is updated on each paint, so it follows the wrapped height and the scroll position.
    scrollBar.setMax(wrapped.getHeight2());
    scrollBar.setOffset(Math.abs(offset));

    g.translate((int) (0.98 * getWidth2()), 0);
    scrollBar.paint2(g);
    g.translate(-(int) (0.98 * getWidth2()), 0);
  }

  public int getHeight2() {
    return wrapped.getHeight2();
  }

  public int getWidth2() {
    return wrapped.getWidth2();
  }

  public void setHeight(int height) {
    wrapped.setHeight(height);
  }

  public void setSize(int width, int height) {
    wrapped.setSize(width, height);
  }

  public void setWidth(int width) {
    wrapped.setWidth(width);
  }

  public int getBorder() {
    return wrapped.getBorder();
  }
}
