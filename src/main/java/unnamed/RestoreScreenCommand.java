/*
 * Keeps the screen that was current at construction and brings it back on execute.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.MySocial;

final class RestoreScreenCommand extends Action {
	private Displayable screen;

	RestoreScreenCommand(final PresenceHandler r) {
		screen = MySocial.getCurrent();
	}

	public final void execute() {
		MySocial.show(screen);
	}
}
