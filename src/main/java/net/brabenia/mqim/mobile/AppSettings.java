/*
 * Holds the server address, the colours and one lazily created settings object for the own
 * account, the soft keys, the flags and one account per transport gateway. The first getInstance
 * call reads that object from record 1 of the record store, and saveSettings writes it back. The
 * store holds no field names, so loadSettings must read the fields in exactly the order
 * saveSettings writes them. Any field added to one must be added to the other at the same place.
 */
package net.brabenia.mqim.mobile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.ImageData;

/**
 * Application settings: the server configuration, the colours and the
 * user's own settings, which are kept in the record store.
 */
public final class AppSettings {
	private static final String STORE_NAME = "MySocialSettings";

	public static String host = "localhost";
	/**
	 * Derived once, when the class is initialised, from the initial host ("conference.localhost").
	 * Assigning host later does not change this value or bindingHost.
	 */
	public static String conferenceHost = "conference." + host;
	public static String bindingHost = host;
	public static int[] ports = {5222, 80};
	public static boolean creatingAccount = false;
	public static boolean audioSupported = true;
	public static String buildVersion = "Build 1";

	public static int textColor = 0x000000;
	public static int titleColor = 0xFFFFFF;
	public static int dividerColor = 0x8899AA;
	public static int backgroundColor = 0xFFFFFF;
	public static int foregroundColor = 0x1C4E80;
	public static int gradientColor = 0x5B8FC7;
	public static int gradientDarkColor = 0x1C4E80;
	public static int gradientLightColor = 0x5B8FC7;
	public static int gradientMiddleColor = 0x3A75B0;

	private static AppSettings instance;

	public ContactPresence ownAccount = new ContactPresence(host);
	public int leftSoftKey;
	public int rightSoftKey;
	public boolean soundEnabled = true;
	public boolean vibrateEnabled = true;
	public boolean autoSignIn = false;
	public boolean profileVisible = true;
	public boolean showGatewayMessages = false;
	/**
	 * Built when the instance is created from the host value at that moment. allHosts and accounts
	 * follow the same index order: index 0 is "msn.localhost", and index 1 is "icq.localhost".
	 */
	public String[] transportDomains = {"msn." + host, "icq." + host};
	public String[] protocolNames = {"MSN", "ICQ"};
	public String[] allHosts = {host, transportDomains[0], transportDomains[1]};
	public ContactPresence[] accounts = {new ContactPresence(transportDomains[0]), new ContactPresence(transportDomains[1])};
	/**
	 * Refers to the same array object as accounts, not to a copy, so a change to an element is
	 * seen through both.
	 */
	public ContactPresence[] allAccounts = accounts;

	private AppSettings() {
	}

	/**
	 * Synchronized, so a second thread waits until the first has both created and loaded the
	 * instance, and only one instance is ever made.
	 */
	public static synchronized AppSettings getInstance() {
		if(instance == null) {
			instance = new AppSettings();
			instance.loadSettings();
		}
		return instance;
	}

	/**
	 * A null stored user never matches, so the result is false before any user name is known.
	 */
	public static boolean isOwnAccount(String user) {
		return getInstance().ownAccount.user != null && getInstance().ownAccount.user.equals(user);
	}

	/**
	 * Both keys are 0 until a saved record sets them, so before that a key code of 0 counts as a
	 * soft key.
	 */
	public static boolean isSoftKey(int keyCode) {
		return keyCode == getInstance().leftSoftKey || keyCode == getInstance().rightSoftKey;
	}

	public final String getAccountName() {
		return ownAccount.user;
	}

	public final String getHost() {
		return host;
	}

	public final String getFullJid() {
		// Appends the fixed resource "/vpmobile" to whatever getJid returns for the own account.
		return ownAccount.getJid() + "/vpmobile";
	}

	/**
	 * Touches only the transport accounts, not ownAccount, and sets all three flags to the same
	 * value.
	 */
	public final void clearRosterFlags(boolean value) {
		for(int i = 0; i < accounts.length; i++) {
			accounts[i].offline = value;
			accounts[i].away = value;
			accounts[i].subscribed = value;
		}
	}

	public final void resetAccounts() {
		for(int i = 0; i < accounts.length; i++) {
			accounts[i].presence = 0;
			accounts[i].statusMessage = "";
		}
	}

	/**
	 * An empty store keeps the field defaults. An IOException or RecordStoreException stops
	 * reading silently, so fields read before the failure keep their new values. The store is
	 * closed in every case.
	 */
	private void loadSettings() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE_NAME, true);
			if(store.getNumRecords() == 0) {
				return;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			leftSoftKey = in.readInt();
			rightSoftKey = in.readInt();
			// saveSettings writes null as "", so a user or password that was never set comes back
			// as "", not null.
			ownAccount.user = in.readUTF();
			ownAccount.password = in.readUTF();
			ownAccount.account = readString(in);
			soundEnabled = in.readBoolean();
			vibrateEnabled = in.readBoolean();
			autoSignIn = in.readBoolean();
			profileVisible = in.readBoolean();
			showGatewayMessages = in.readBoolean();
			// Reads one user and password pair per transport account, so the array length must
			// match the length used when the record was saved.
			for(int i = 0; i < accounts.length; i++) {
				accounts[i].user = readString(in);
				accounts[i].password = readString(in);
			}
			int length = in.readInt();
			// A length of 0 means no avatar was saved, and ownAccount keeps its current avatar
			// source.
			if(length > 0) {
				ImageData avatar = new ImageData();
				avatar.data = new byte[length];
				in.readFully(avatar.data);
				try {
					// Bytes that do not decode leave image null, but the raw data is still set as
					// the avatar source and is saved again later.
					avatar.image = Image.createImage(avatar.data, 0, length);
				} catch(IllegalArgumentException e) {
				}
				ownAccount.setAvatarSource(avatar);
			}
		} catch(IOException e) {
		} catch(RecordStoreException e) {
		} finally {
			close(store);
		}
	}

	/**
	 * Builds the whole record in memory before opening the store, so a failure while writing the
	 * bytes changes nothing on the device. All failures are dropped silently.
	 */
	public final synchronized void saveSettings() {
		RecordStore store = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(leftSoftKey);
			out.writeInt(rightSoftKey);
			// DataOutputStream.writeUTF throws on null, so a missing user or password is stored as
			// "".
			out.writeUTF(ownAccount.user == null ? "" : ownAccount.user);
			out.writeUTF(ownAccount.password == null ? "" : ownAccount.password);
			writeString(out, ownAccount.account);
			out.writeBoolean(soundEnabled);
			out.writeBoolean(vibrateEnabled);
			out.writeBoolean(autoSignIn);
			out.writeBoolean(profileVisible);
			out.writeBoolean(showGatewayMessages);
			for(int i = 0; i < accounts.length; i++) {
				writeString(out, accounts[i].user);
				writeString(out, accounts[i].password);
			}
			ImageData avatar = ownAccount.getAvatarSource();
			if(avatar != null && avatar.data != null) {
				out.writeInt(avatar.data.length);
				out.write(avatar.data);
			} else {
				out.writeInt(0);
			}
			byte[] record = bytes.toByteArray();
			store = RecordStore.openRecordStore(STORE_NAME, true);
			// The first record added to a new store gets the id 1, which is the id loadSettings
			// reads and the one later saves overwrite.
			if(store.getNumRecords() == 0) {
				store.addRecord(record, 0, record.length);
			} else {
				store.setRecord(1, record, 0, record.length);
			}
		} catch(IOException e) {
		} catch(RecordStoreException e) {
		} finally {
			close(store);
		}
	}

	/**
	 * Writes a presence flag before the text, so null survives the round trip through readString
	 * as null.
	 */
	private static void writeString(DataOutputStream out, String value) throws IOException {
		out.writeBoolean(value != null);
		if(value != null) {
			out.writeUTF(value);
		}
	}

	private static String readString(DataInputStream in) throws IOException {
		return in.readBoolean() ? in.readUTF() : null;
	}

	/**
	 * Accepts null because the store may have failed to open. An error while closing is ignored.
	 */
	private static void close(RecordStore store) {
		if(store != null) {
			try {
				store.closeRecordStore();
			} catch(RecordStoreException e) {
			}
		}
	}
}
