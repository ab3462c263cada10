package unnamed;

import java.util.TimerTask;

import net.brabenia.mqim.mobile.MySocial;

final class TimeoutTask extends TimerTask {

    private TimedAlert screen;

    TimeoutTask(TimedAlert screen) {
        this.screen = screen;
    }

    public final void run() {
        cancel();
        if (MySocial.getCurrent() == screen) {
            screen.getHeight2();
        }
    }
}
