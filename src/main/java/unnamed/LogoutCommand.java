package unnamed;

import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

final class LogoutCommand extends Action {
	// owner group chat browser
	private GroupChatBrowser owner;

	// this Logout labe hint
	private String title ;

	/**
	 * Creates new <code>LogoutCommand</code>.
	 * 
	 * @param s
	 *            Owner group chat browser.
	 */
	LogoutCommand(final GroupChatBrowser s) {
		owner = s;
		title = UiStrings.logoutBackLabel;
	}

	/**
	 * Returns Logout label hint.
	 * 
	 * @return Logout label hint.
	 */
	public final String getLabel() {
		return title;
	}

	/**
	 * Executes this command.
	 */
	public final void execute() {
		// close and show home
		owner.window.release();
		MySocial.showHome();
	}
}
