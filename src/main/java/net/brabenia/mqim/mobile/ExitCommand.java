/*
 * Quit action that ends the app through the MySocial singleton's destroyApp(true); the constructor
 * ignores its session.
 */
package net.brabenia.mqim.mobile;

import unnamed.Action;

/**
 * Quits the application.
 */
final class ExitCommand extends Action {

	ExitCommand(ChatService session) {
	}

	public final void execute() {
		MySocial.getInstance().destroyApp(true);
	}

	public final String getLabel() {
		return "Quit";
	}
}
