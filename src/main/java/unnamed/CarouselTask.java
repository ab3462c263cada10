package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

import net.brabenia.mqim.mobile.MySocial;

final class CarouselTask extends TimerTask {
    private MarqueeText carousel;
    private final Canvas canvas;

    CarouselTask(MarqueeText carousel, Canvas canvas) {
        this.carousel = carousel;
        this.canvas = canvas;
    }

    public final void run() {
        if(canvas != MySocial.getCurrent()) {
            cancel();
            return;
        }
        MarqueeText.setScrollOffset(carousel, MarqueeText.getScrollOffset(carousel)
                + MarqueeText.getVisibleLines(carousel));
        if(MarqueeText.getScrollOffset(carousel) >= MarqueeText.getLines(carousel).size()) {
            MarqueeText.setScrollOffset(carousel, 0);
        }
        carousel.repaint2();
    }
}
