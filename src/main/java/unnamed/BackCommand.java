/*
 * Action labeled "Back" that redisplays whatever screen MySocial reports as current.
 */
package unnamed;

import net.brabenia.mqim.mobile.MySocial;

final class BackCommand extends Action {

    public final void execute() {
        MySocial.show(MySocial.getCurrent());
    }

    public final String getLabel() {
        return "Back";
    }
}
