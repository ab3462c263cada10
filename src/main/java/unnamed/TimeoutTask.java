/*
 * Timer task that cancels its own timer, so it runs once, then calls the alert's
 * rightSoftKeyPressed only if that alert is still the current screen.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import net.brabenia.mqim.mobile.MySocial;

final class TimeoutTask extends TimerTask {

    private TimedAlert screen;

    private Timer timer;

    TimeoutTask(TimedAlert screen, Timer timer) {
        this.screen = screen;
        this.timer = timer;
    }

    public final void run() {
        timer.cancel();
        if (MySocial.getCurrent() == screen) {
            screen.rightSoftKeyPressed();
        }
    }
}
