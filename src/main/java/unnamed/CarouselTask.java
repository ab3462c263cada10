/*
 * Timer task that pages a MarqueeText forward by its visible line count on each tick and repaints
 * it, stopping its own timer once its canvas is no longer the shown screen.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

import net.brabenia.mqim.mobile.MySocial;

final class CarouselTask extends TimerTask {
    private MarqueeText carousel;
    private final Canvas canvas;
    private final Timer timer;

    CarouselTask(MarqueeText carousel, Canvas canvas, Timer timer) {
        this.carousel = carousel;
        this.canvas = canvas;
        this.timer = timer;
    }

    public final void run() {
        if(canvas != MySocial.getCurrent()) {
            timer.cancel();
            return;
        }
        MarqueeText.setScrollOffset(carousel, MarqueeText.getScrollOffset(carousel)
                + MarqueeText.getVisibleLines(carousel));
        // Example: with 7 lines and 3 visible, the offset goes 0, 3, 6, then 9 wraps back to 0.
        if(MarqueeText.getScrollOffset(carousel) >= MarqueeText.getLines(carousel).size()) {
            MarqueeText.setScrollOffset(carousel, 0);
        }
        carousel.repaint2();
    }
}
