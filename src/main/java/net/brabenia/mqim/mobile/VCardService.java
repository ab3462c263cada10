package net.brabenia.mqim.mobile;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import unnamed.Base64;
import unnamed.EventListener;
import unnamed.ConnectionException;
import unnamed.ContactDetailForm;
import unnamed.ImageData;
import unnamed.PresenceHelper;
import unnamed.TextUtil;

/**
 * Asks for vCards, shows a contact's profile and stores the own vCard.
 */
public final class VCardService implements EventListener {
	private final String jid;
	private final Displayable parent;

	private VCardService(String jid, Displayable parent) {
		this.jid = jid;
		this.parent = parent;
	}

	/**
	 * A ConnectionException is ignored, so a request made while not connected is dropped without
	 * notice.
	 */
	private static void send(String stanza) {
		try {
			ChatService.getInstance().send(stanza);
		} catch(ConnectionException e) {
		}
	}

	public static void requestVCard(String jid) {
		// Every request uses the same id, so replies are matched to a contact by jid in onChange,
		// not by id.
		send(TextUtil.formatOne("<iq type='get' id='vcard_get' to='?'><vCard xmlns='vcard-temp'/></iq>",
			TextUtil.escapeXml(jid)));
	}

	/**
	 * Stores the own vCard with the given fields.
	 */
	public static void requestVCard(StringBuffer fields) {
		// Without a to address the set applies to the own vCard. fields is inserted as it is, so
		// the caller must escape its content.
		send("<iq type='set' id='vcard_set'><vCard xmlns='vcard-temp'>" + fields + "</vCard></iq>");
	}

	/**
	 * Asks for the vCard of jid and shows it as a profile when it arrives.
	 */
	public static void requestContactVCard(String jid) {
		// The listener is registered before the request goes out, so a quick reply is not missed.
		ProfileStanzaHandler.instance.addListener(new VCardService(jid, MySocial.getCurrent()));
		requestVCard(jid);
	}

	/**
	 * Stores the own vCard with one private field (AUTOLOGIN: the list of
	 * gateways, each followed by a comma; CUSTOMMESSAGE: the status text)
	 * and keeps the other one and the profile fields as they are.
	 */
	public static void sendVCardFields(Vector values, String field) {
		// A vCard set replaces the whole vCard, so every field is sent again each time.
		ContactPresence own = AppSettings.getInstance().ownAccount;
		String autoLogin = "AUTOLOGIN".equals(field) ? join(values, ",") : join(PresenceHelper.jidList, ",");
		String message = "CUSTOMMESSAGE".equals(field) ? join(values, "") : own.statusMessage;
		StringBuffer fields = new StringBuffer();
		appendField(fields, "NICKNAME", own.account);
		appendField(fields, "FN", own.fullName);
		ImageData photo = own.getAvatarSource();
		if(photo != null && photo.data != null) {
			fields.append("<PHOTO><TYPE>image/png</TYPE><BINVAL>")
				.append(Base64.encodeBase64(photo.data, photo.data.length)).append("</BINVAL></PHOTO>");
		}
		fields.append("<EMAIL><INTERNET/><USERID>").append(escape(own.email)).append("</USERID></EMAIL>");
		fields.append("<TEL><CELL/><NUMBER>").append(escape(own.phone)).append("</NUMBER></TEL>");
		fields.append("<ADR><CTRY>").append(escape(own.country)).append("</CTRY><LOCALITY>")
			.append(escape(own.city)).append("</LOCALITY></ADR>");
		appendField(fields, "CUSTOMMESSAGE", message);
		appendField(fields, "AUTOLOGIN", autoLogin);
		requestVCard(fields);
	}

	/**
	 * Each value is followed by the separator, including the last, e.g. "msn.a", "icq.a" gives
	 * "msn.a,icq.a,".
	 */
	private static String join(Vector values, String separator) {
		StringBuffer text = new StringBuffer();
		for(int i = 0; i < values.size(); i++) {
			text.append(values.elementAt(i)).append(separator);
		}
		return text.toString();
	}

	private static String escape(String value) {
		return value == null ? "" : TextUtil.escapeXml(value);
	}

	/**
	 * Null or empty values are left out, unlike EMAIL, TEL and ADR, which are always sent, empty
	 * if unset.
	 */
	private static void appendField(StringBuffer fields, String name, String value) {
		if(value != null && value.length() > 0) {
			fields.append('<').append(name).append('>').append(TextUtil.escapeXml(value))
				.append("</").append(name).append('>');
		}
	}

	/**
	 * Removes itself after the first matching vCard, so one request opens one form; jids are
	 * compared ignoring case.
	 */
	public final void onChange(String key, Object value) {
		if("vcard".equals(key) && ((Contact) value).getJid().equalsIgnoreCase(jid)) {
			ProfileStanzaHandler.instance.removeListener(this);
			ContactDetailForm form = new ContactDetailForm(parent, (Contact) value);
			form.setContact((Contact) value);
			MySocial.show(form);
		}
	}
}
