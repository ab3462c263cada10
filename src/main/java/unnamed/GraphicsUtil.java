package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;

/**
 * Drawing helpers for outlined text, gradients and status icons.
 */
public final class GraphicsUtil {

  /**
   * Both icons are scaled to 24×24 on first use and then reused.
   */
  private static Image stopIcon;
  private static Image clockIcon;

  /**
   * The banner starts at (1, 1). drawGradient takes a width and a height, not end coordinates.
   */
  public static void drawBanner(Graphics graphics, int width, int height) {
    drawGradient(graphics, AppSettings.gradientMiddleColor, AppSettings.gradientDarkColor, 1, 1, width, height);
  }

  /**
   * Draws a piece of text at the eight positions around (x, y), which
   * forms an outline.
   *
   * @param graphics Graphics  the <code>Graphics</code> object to manipulate.
   * @param text String  the text to draw.
   * @param x int  the x coordinate of the text.
   * @param y int  the y coordinate of the text.
   * @param anchor int  the anchor constant to make reference to in
   *   <code>g.drawString(text, x, y, anchor)</code>; can be a combination
   *   of horizontal and vertical constants.
   * @param backgroundColor int  the color of the outline.
   * @param outlineColor int  set after drawing; the original color is
   *   restored right after it.
   */
  public static void drawOutlinedText(Graphics graphics, String text,
      int x, int y, int anchor, int backgroundColor, int outlineColor) {

    // Save the original color.
    int origin = graphics.getColor();

    // An array that contains displacement ordered pairs.
    int[] ordered =
      {-1, -1,  // Corners
        1, -1,
       -1,  1,
        1,  1,
       -1,  0,  // Left and right
        1,  0,
        0, -1,  // Above and below
        0,  1};

    // Draw a patterend outline around the actual text.
    graphics.setColor(backgroundColor);

    // Draw text at displaced locations.
    for (int i = 0; i < ordered.length; i += 2) {
      // The array holds (dx, dy) pairs, so it must keep an even length. The eight copies sit one
      // pixel around (x, y).
      graphics.drawString(text, x + ordered[i], y + ordered[i+1], anchor);
    }
    graphics.setColor(outlineColor);

    graphics.setColor(origin); // Reset color
  }

  public static void drawTextAnchored(Graphics graphics, String text, int x, int y,
      int color, int highlight, int bg) {
    drawHighlightedText(graphics, text, x, y, Graphics.TOP | Graphics.LEFT, highlight, bg, true);
  }

  /**
   * Draws text with a drop shadow in <code>outlineColor</code>. If
   * <code>highlightBelow</code> is true, an outline in a lightened
   * <code>outlineColor</code> is drawn first, one pixel up and left.
   *
   * @param graphics        Graphics  the drawable context
   * @param text            String    the text to draw.
   * @param x               int       the x coordinate of the text.
   * @param y               int       the y coordinate of the text.
   * @param anchor          int       the anchor constants; can be a combination of both horizontal and vertical
   *                                  justification e.g. <code>(Graphics.Top | Graphics.Left)</code>
   * @param backgroundColor int       the color used to draw the text.
   * @param outlineColor    int       the color used to draw the drop shadow.
   * @param highlightBelow  boolean   if true, the lightened outline is drawn as well.
   */
  public static void drawHighlightedText(Graphics graphics, String text,
      int x, int y, int anchor, int backgroundColor,
      int outlineColor, boolean highlightBelow) {

    // Save the original color.
    int original = graphics.getColor();

    if (highlightBelow) {
      // Each channel moves 1/1.2 of the way to 255, so every result lies between 212 and 255. For
      // example, 64 becomes 64 + 191/1.2 = 223.
      double hfactor = 1.2;
      int green = (outlineColor>>>8) & 0xff;
      int red = outlineColor>>>16 & 0xff;
      int blue = outlineColor & 0xff;
      red = (int)(red + (255 - red)/hfactor);
      green = (int)(green + (255 - green)/hfactor);
      blue = (int) (blue + (255 - blue)/hfactor);
      red = ((red > 255) ? 255 : red);
      green = ((green > 255) ? 255 : green);
      blue = ((blue > 255) ? 255 : blue);

      // The alpha byte of outlineColor is kept unchanged.
      int m = outlineColor & 0xff000000;

      if (red > 0) {
        m = m | (red << 16);
      }
      if (green > 0) {
        m = m | (green << 8);
      }
      if (blue > 0) {
        m = m | blue;
      }

      // Drawing order matters: the highlight at (x-1, y-1), then the shadow at (x+1, y+1), then
      // the text on top.
      drawOutlinedText(graphics, text, x-1, y-1, anchor, m, backgroundColor);
    }
    graphics.setColor(outlineColor);
    // Draw the shadow
    graphics.drawString(text, x+1, y+1, anchor);

    graphics.setColor(backgroundColor);
    graphics.drawString(text, x, y, anchor);

    graphics.setColor(original); // Reset color.
  }

  /**
   * The line runs from x1 to x1 + x2, and y2 is the row count. Alpha bits are dropped. With y2 = 0
   * the steps are infinite or NaN, but no row is drawn.
   */
  public static void drawGradient(Graphics graphics, int from, int to,
      int x1, int y1, int x2, int y2) {


    // Store the original values.
    int oldx1 = x1;
    int oldy1 = y1;
    int oldx2 = x2 + oldx1;

    int R = from >>> 16 & 0xff;
    int G = from >>> 8 & 0xff;
    int B = from & 0xff;
    int r = to >>> 16 & 0xff;
    int g = to >>> 8 & 0xff;
    int b = to & 0xff;

    // From black to 0xFF0000 over 10 rows, dr is 25.5, so row 4 gets red 102. The last row stops
    // one step short of `to`.
    double dr = (double)(r - R)/y2;
    double dg = (double)(g - G)/y2;
    double db = (double)(b - B)/y2;

    for (int y = 0; y < y2; y++) {
      graphics.setColor(((R+(int)(dr*y))<<16) |
                         ((G+(int)(dg*y))<<8) |
                         (B+(int)(db*y)));
      graphics.drawLine(oldx1, oldy1+y, oldx2, oldy1+y);
    }
  }

  // Fills the top part with a gradient and the rest with the end color.
  public static void drawPartialBar(int x, Graphics g, int width,
      int height, int start, int end, boolean horizontal,
      double percent_complete) {
	 
    // With height 100 and percent_complete 0.25, rows 0 to 24 get the gradient and the remaining
    // 75 rows are flat `end`.
    int disabledHeight = (int) (height * percent_complete);
    GraphicsUtil.drawGradient(g, start, end, x, 0, width, disabledHeight);
    g.setColor(end);
    g.fillRect(x, disabledHeight, width, height - disabledHeight);
  }

  public static void drawFooter(Graphics g, int width, int height) {
    // With height 100, 93 rows get the gradient and the last 7 rows are solid dark.
    int headerHeight = (int)((double)height * 0.93);
    drawGradient(g, AppSettings.gradientLightColor, AppSettings.gradientDarkColor, 0, 0, width, headerHeight);
    g.setColor(AppSettings.gradientDarkColor);
    g.fillRect(0, headerHeight, width, height - headerHeight);
  }

  // Draws the stop icon for type 2, the clock icon for types 3 and 4.
  public static void drawStatusIcon(Graphics g, int x,
      int y, int width, int height, int type) {

    Image img = null;
    // Any other type draws nothing.
    if (type == 2) {
      if (stopIcon == null) {
        Image full = ImageUtil.loadImage("/stop.png");
        stopIcon = ImageScaler.scaleImage(full, 24, 24);
      }
      img = stopIcon;
    }
    else if (type == 4 || type == 3) {

      if (clockIcon == null) {
        Image full = ImageUtil.loadImage("/clock.png");
        clockIcon = ImageScaler.scaleImage(full, 24, 24);
      }
      img = clockIcon;
    }
    if (img != null) {
      g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    }
  }
}
