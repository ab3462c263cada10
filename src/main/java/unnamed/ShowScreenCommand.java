/*
 * Action that returns to the stored screen, or to the main screen when none was given, passing the
 * alert to MySocial.showIfCurrent.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.MySocial;

final class ShowScreenCommand extends Action {

    private final Displayable returnScreen;
    private TimedAlert alert;

    ShowScreenCommand(TimedAlert alert, Displayable screen) {
        this.alert = alert;
        this.returnScreen = screen;
    }

    public final void execute() {
        MySocial.showIfCurrent(returnScreen != null ? returnScreen :
                MainScreen.getInstance(), alert);
    }
}
