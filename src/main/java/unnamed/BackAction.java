/*
 * Menu action labelled "Back" that returns the display to the main screen.
 */
package unnamed;

import net.brabenia.mqim.mobile.MySocial;

final class BackAction extends Action {

    public final void execute() {
        MySocial.show(MainScreen.getInstance());
    }

    public final String getLabel() {
        return "Back";
    }
}
