/*
 * Cancel action for the login screen. It closes the screen's session when one exists, then always
 * shows a fresh LoginScreen, even if closing failed.
 */
package net.brabenia.mqim.mobile;

import unnamed.Action;

final class CancelCommand extends Action {
	private LoginScreen screen;
	
	CancelCommand(LoginScreen parent) {
		this.screen = parent;
	}

	public final void execute() {
		try {
			if(LoginScreen.getSession(screen) != null) {
				LoginScreen.getSession(screen).close();
			}
		} catch (RuntimeException e) {
			// Errors while closing the session are ignored
		}
		MySocial.show(new LoginScreen());
	}

	public final String getLabel() {
		return "Cancel";
	}
}
