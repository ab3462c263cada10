/*
 * Holds one roster entry's identity and profile fields and turns them into display values. setJid
 * splits an identity into user and host, and getJid rebuilds it in lower case. getPresenceIcon
 * picks a shared static icon by presence code and host, and getAvatar falls back to it when no
 * avatar image is set.
 */
package net.brabenia.mqim.mobile;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.ImageData;
import unnamed.ImageUtil;

public class Contact {
	private static Image ownBuddyIcon;
	private static Image ownStopIcon;
	private static Image ownOfflineIcon;
	private static Image buddyIcon;
	private static Image stopIcon;
	private static Image ownClockIcon;
	private static Image awayIcon;
	private static Image offlineIcon;

	static {
		Font font = Font.getDefaultFont();
		int height = font.getHeight();
		ownBuddyIcon = ImageUtil.loadImage("/buddy.png");
		ownStopIcon = ImageUtil.loadImage("/stop.png");
		ownOfflineIcon = ImageUtil.loadImage("/buddy-offline.png");
		buddyIcon = ImageUtil.loadImage("/roster-online.png");
		stopIcon = ImageUtil.loadImage("/stop.png");
		ownClockIcon = ImageUtil.loadImage("/clock.png");
		awayIcon = ImageUtil.loadImage("/away.png");
		offlineIcon = ImageUtil.loadImage("/buddy-offline.png");
	}

	/**
	 * Drops everything from the first slash, so "a@b/c" becomes "a@b". A string without a slash is
	 * returned as is.
	 */
	public static String stripResource(String jid) {
		int resourceIndex = jid.indexOf('/');
		return resourceIndex == -1 ? jid : jid.substring(0, resourceIndex);
	}
	
	public String account;
	public String host;
	public String user;
	public String fullName;
	public String email;
    public int presence = 0;
    public String phone;
    public String statusMessage;
    public boolean hasAvatar;
    public boolean subscribed;
    public String gender;
    public Date birthDate;
    public String maritalStatus;
    public String city;
    public String interests;
    public String country;
    public String age;
	private ImageData avatarSource;
	private Image avatar;
	
	public Contact() {
	}
	
	public final String getJid() {
		if(user != null && user.trim().length() > 0) {
			return (user + '@' + host).toLowerCase();
		} else {
			return host.toLowerCase();
		}
	}
	
	/**
	 * For "Bob@srv/phone", user becomes "Bob" and host becomes "srv", and the resource search
	 * starts after the '@'. A jid without '@' sets user to "" and takes the host from the start.
	 * Case is kept here; getJid lowers it.
	 */
	public final void setJid(String jid) {
		int hostIndex = 0;
		int userIndex = jid.indexOf('@');
		if(userIndex >= 0) {
			this.user = jid.substring(0, userIndex);
			hostIndex = userIndex + 1;
		} else {
			this.user = "";
		}
		int resourceIndex = jid.indexOf('/', hostIndex);
		if(resourceIndex < 0) {
			this.host = jid.substring(hostIndex);
		} else {
			this.host = jid.substring(hostIndex, resourceIndex);
		}
	}
	
	public final Image getAvatar() {
		if(avatar != null) {
			return avatar;
		} else {
			return getPresenceIcon();
		}
	}	

	// Contacts on the own host get their own icon set
	public final Image getPresenceIcon() {
		Image image = null;
		// Presence codes outside 0 to 5 match no case and return null.
		switch(presence) {
			case 0:
			case 1:
				image = host.equalsIgnoreCase(AppSettings.host) ? ownBuddyIcon : buddyIcon;
				break;
			case 2:
				image = host.equalsIgnoreCase(AppSettings.host) ? ownStopIcon : stopIcon;
				break;
			case 3:
			case 4:
				image = host.equalsIgnoreCase(AppSettings.host) ? ownClockIcon : awayIcon;
				break;
			case 5:
				image = host.equalsIgnoreCase(AppSettings.host) ? ownOfflineIcon : offlineIcon;
				break;
		}
		return image;
	}
	
	public final ImageData getAvatarSource() {
		return avatarSource;
	}
	
	/**
	 * A null source clears all avatar state. Otherwise the source is kept and its image, even a
	 * null one, becomes the avatar. hasAvatar is only raised on this path, never lowered.
	 */
	public final void setAvatarSource(ImageData avatar) {
		if(avatar == null) {
			this.hasAvatar = false;
			this.avatar = null;
			this.avatarSource = null;
			return;
		}
		Image image = avatar.image;
		this.avatarSource = avatar;
		if(image != null) {
			hasAvatar = true;
		}
		this.avatar = image;
	}
	
	public final String getGenderLabel() {
		if(gender != null) {
			// Any value other than "male", ignoring case, gives the female label.
			return gender.equalsIgnoreCase("male") ? UiStrings.maleLabel : UiStrings.femaleLabel;
		} else {
			return null;
		}
	}
	
	public final String getMaritalStatus() {
		if(maritalStatus != null) {
			return maritalStatus.equalsIgnoreCase("undefined") ? null : maritalStatus;
		} else {
			return null;
		}
	}	
	
	/**
	 * A stored age string wins over the birth date. If that string is not a number, 0 is returned
	 * and the date is not used.
	 */
	public final int getAge() {
		int age = 0;
		if(this.age != null) {
			try {
				age = Integer.parseInt(this.age);
			} catch(NumberFormatException e) {
			}
		} else if(this.birthDate != null) {
			Calendar current = Calendar.getInstance();
			Calendar birthDate = Calendar.getInstance();
			birthDate.setTime(this.birthDate);
			age = current.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
			// Subtracts one when this year's birthday has not come yet. Someone born 10 June 1990
			// is 30 - 1 = 29 on 5 June 2020.
			if(age != 0) {
				int month = current.get(Calendar.MONTH);
				int birthMonth = birthDate.get(Calendar.MONTH);
				if(month < birthMonth || month == birthMonth && current.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)) {
					age--;
				}
			}
		}
		return age;
	}
	
	public final String getBirthdayText() {
		String text = null;
		if(birthDate != null) {
			Calendar birthday = Calendar.getInstance();
			birthday.setTime(birthDate);
			// Calendar months are zero-based, hence the +1: 3 March 2001 gives "3/3/2001".
			text = birthday.get(Calendar.DAY_OF_MONTH) + "/" + (birthday.get(Calendar.MONTH) + 1) + "/" + birthday.get(Calendar.YEAR);
		}
		return text;
	}	
}
