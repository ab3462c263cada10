/*
 * Connects the login screen's session, first passing the pending login values when an account is
 * being created.
 */
package net.brabenia.mqim.mobile;

final class RefreshTask implements Runnable {
	private LoginScreen screen;
	
	RefreshTask(LoginScreen form) {
		this.screen = form;
	}
	
	public final void run() {
		if(AppSettings.creatingAccount) {
			LoginScreen.getSession(screen).setLoginParams(LoginScreen.getPendingValues(screen));
		}
		LoginScreen.getSession(screen).connect();
	}
}
