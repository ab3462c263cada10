package net.brabenia.mqim.mobile;

import unnamed.ConnectionException;
import unnamed.TextUtil;

/**
 * Builds the account, roster and group chat stanzas and sends them
 * through the current session.
 */
public final class XmppStanzas {

	private XmppStanzas() {
	}

	private static void send(String stanza) {
		try {
			ChatService.getInstance().send(stanza);
		} catch(ConnectionException e) {
		}
	}

	/**
	 * In-band registration of a new account; the reply has the id "newaAccount".
	 */
	public static void registerAccount(String user, String password, String email, String phone) {
		send(TextUtil.formatArgs(
			"<iq type='set' id='newaAccount'><query xmlns='jabber:iq:register'>" +
			"<username>?</username><password>?</password><email>?</email><phone>?</phone>" +
			"</query></iq>",
			new Object[] {
				TextUtil.escapeXml(user), TextUtil.escapeXml(password),
				TextUtil.escapeXml(email == null ? "" : email), TextUtil.escapeXml(phone == null ? "" : phone)
			}));
	}

	public static void removeBuddy(String jid) {
		send(TextUtil.formatOne(
			"<iq type='set' id='remove_buddy'><query xmlns='jabber:iq:roster'>" +
			"<item jid='?' subscription='remove'/></query></iq>", TextUtil.escapeXml(jid)));
	}

	/**
	 * Asks the conference service for its rooms; the reply has the id "groupchatlist".
	 */
	public static void requestGroupChatList() {
		send(TextUtil.formatOne(
			"<iq type='get' id='groupchatlist' to='?'>" +
			"<query xmlns='http://jabber.org/protocol/disco#items'/></iq>", AppSettings.conferenceHost));
	}

	public static void requestGroupInfo(String roomJid) {
		send(TextUtil.formatOne(
			"<iq type='get' id='groupinfo' to='?'>" +
			"<query xmlns='http://jabber.org/protocol/disco#info'/></iq>", TextUtil.escapeXml(roomJid)));
	}

	/**
	 * Enters a room; the argument is "room@service/nick".
	 */
	public static void joinGroupChat(String roomJid) {
		send(TextUtil.formatOne("<presence to='?'/>", TextUtil.escapeXml(roomJid)));
	}

	public static void acceptGroupInvite(String roomJid) {
		joinGroupChat(roomJid);
	}

	public static void declineInvite(String roomJid, String inviterJid, boolean unused) {
		send(TextUtil.formatTwo(
			"<message to='?'><x xmlns='http://jabber.org/protocol/muc#user'>" +
			"<decline to='?'/></x></message>", TextUtil.escapeXml(roomJid), TextUtil.escapeXml(inviterJid)));
	}

	public static void leaveGroupChat(String roomJid) {
		send(TextUtil.formatOne("<presence to='?' type='unavailable'/>", TextUtil.escapeXml(roomJid)));
	}
}
