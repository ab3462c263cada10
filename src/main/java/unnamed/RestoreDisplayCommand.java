/*
 * Remembers the screen that is current when it is constructed and shows that same screen again
 * when executed.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.MySocial;

final class RestoreDisplayCommand extends Action {

	private Displayable screen;

	RestoreDisplayCommand(final PresenceHandler s) {
		screen = MySocial.getCurrent();
  }
  
	public final void execute() {
		MySocial.show(screen);
}

}
