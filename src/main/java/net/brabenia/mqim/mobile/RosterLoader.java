package net.brabenia.mqim.mobile;

/**
 * Asks for what the session needs after the login: the roster, the
 * privacy list, the own vCard and the initial presence.
 */
final class RosterLoader extends Thread {
	private final ChatService session;

	RosterLoader(ChatService session) {
		this.session = session;
	}

	public final void run() {
		ContactPresence own = AppSettings.getInstance().ownAccount;
		session.send("<iq type='get' id='roster'><query xmlns='jabber:iq:roster'/></iq>");
		session.send("<iq type='get' id='privacy-get'><query xmlns='jabber:iq:privacy'><list name='profile'/></query></iq>");
		VCardService.requestVCard(own.getJid());
		session.send("<presence><priority>5</priority></presence>");
		own.loggedIn = true;
	}
}
