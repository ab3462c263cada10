/*
 * Looks up contacts by jid and reads the main screen's selection. find compares the jid with the
 * own account ignoring case, and otherwise asks the buddy list. The selected-jid and
 * selected-account helpers return null when nothing is selected.
 */
package net.brabenia.mqim.mobile;

import unnamed.BuddyList;
import unnamed.MainScreen;

public final class Contacts {
	
	public static Contact find(String jid) {
	    AppSettings settings = AppSettings.getInstance();
		if(settings.ownAccount.getJid().equalsIgnoreCase(jid)) {
			return settings.ownAccount;
		} else {
			BuddyList buddies = BuddyList.getInstance();
			return buddies.findItem(jid);
		}
	}

	public static ContactEntry getSelectedEntry() {
		return MainScreen.getInstance().menu.getSelectedContact();
	}

	public static String getSelectedJid() {
		ContactEntry contact = getSelectedEntry();
		return contact == null ? null : contact.getJid();
	}
	
	public static String getSelectedAccount() {
		ContactEntry contact = getSelectedEntry();
		return contact == null ? null : contact.account;
	}
}
