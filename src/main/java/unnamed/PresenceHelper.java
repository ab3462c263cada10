/*
 * Builds XMPP presence stanzas, sends them through ChatService and mirrors the result in BuddyList
 * contact data. jidList is shared state: parseList replaces it from a comma-separated string and
 * subscribeAll sends an available presence for each entry with the host appended. unsubscribeAll
 * sends unavailable presences to selected groups and then empties jidList. sendStatus publishes
 * the user's show value and status message to one address.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.ContactPresence;
import net.brabenia.mqim.mobile.ChatService;

/// SENDER OF PRESENCE UPDATES
public final class PresenceHelper {
    public static Vector jidList = new Vector();

    /**
     * Splits on commas: "a,b,c" gives a, b and c; "a,,b" keeps an empty middle entry; a trailing
     * comma adds nothing; an empty string gives one empty entry.
     */
    public static void parseList(String list) {
        jidList = new Vector();

        int firstIndex;
        
        do {
            firstIndex = list.indexOf(',');
            if (firstIndex < 0) {
                jidList.addElement(list);
                break;
            }
            jidList.addElement(list.substring(0, firstIndex));
            list = list.substring(firstIndex + 1);
        } while (list.length() > 0);
    }
    
    public static void subscribeAll() {
        for (int i = 0; i < jidList.size(); i ++) {
            // Each entry is joined to the host with a dot, so "x" with host h becomes "x.h".
            String jid = jidList.elementAt(i) + "." + AppSettings.host;
            
            BuddyList blist = BuddyList.getInstance();
            
            RosterGroup group = blist.getGroup(jid);
            
            group.pending = true;
            
            sendSubscription(true, group);
        }
    }
    
    public static void unsubscribeAll() {
        try {
            RosterGroup[] items = BuddyList.getInstance().groups;
            
            // The first and last groups are skipped; only selected groups in between get an
            // unavailable presence.
            for (int i = 1; i < items.length - 1; i ++) {
                if (items[i].selected) {
                    PresenceHelper.sendSubscription(false, items[i]);
                }
            }
        } catch (RuntimeException e) {
            
        }
        
        // Runs even when the loop above ended in a RuntimeException, so the list is cleared either
        // way.
        jidList = new Vector();
    }
    
    public static boolean isSubscribed(String jid) {
        ContactPresence account = BuddyList.getInstance().getInfo(jid);
        return account.offline;
    }
    
    public static void removeContact(String jid) {
        
        if (jid == null) 
            return;
        BuddyList.getInstance().getGroup(jid);
        
        Contact account = BuddyList.getInstance().getInfo(jid);
        account.presence = 0;
    }
    
    /**
     * Tests the contact's user field and is true only when that field is non-null and non-empty.
     */
    public static boolean hasStatusText(String jid) {
        Contact contact;
        contact = BuddyList.getInstance().getInfo(jid);

        if (contact.user != null && contact.user.length() > 0) {
            return true;
        }

        return false;
    }
    
    /**
     * Sends an available or unavailable presence to the given roster item.
     */
    public static void sendSubscription(boolean subscribe, RosterGroup destination) {
        String jid = destination.domain;
        
        if (jid != null) {
            // Local state changes before the send, so a failed send still leaves the new
            // subscribed flag, the cleared status message and the unread marker in place.
            Contact c = BuddyList.getInstance().getInfo(jid);
            c.subscribed = subscribe;
            BuddyList.getInstance().getInfo(jid).statusMessage = "";
        }
        
        destination.unread =
                (subscribe? RosterGroup.SUB_TO : RosterGroup.SUB_FROM);

        // Subscribing sends a plain presence with priority 5; unsubscribing adds
        // type='unavailable' and sends no priority.
        String type = (subscribe? "" : " type='unavailable'");

        String prio = (subscribe? "<priority>5</priority>" : "");
        String src = "<presence to='?' from ='"
                + AppSettings.getInstance().getFullJid()
                + "' ? > " + prio + "</presence>";
        String msg = TextUtil.formatTwo(src, (destination == null ? "" : destination.domain),
                type);
        try {
            ChatService.getInstance().send(msg);
        } catch (ConnectionException e) {
            return;
        }
    }

    public static void sendStatus(String type, int show, String jid) {
        String text = BuddyList.getInstance().getInfo(jid).statusMessage;
        // the presence type is never set here
        String presenceType = null;
        
        //// build the request
        StringBuffer req = new StringBuffer();

        if (presenceType != null && presenceType.length() > 0) {
            req.append(TextUtil.formatThree("<presence type='?' to='?' "
                    + "from='?' >", presenceType, jid,
                    AppSettings.getInstance().getFullJid()));
        } else {
            req.append(TextUtil.formatTwo("<presence to='?' from = "
                    + "'?' >", jid, AppSettings.getInstance()
                    .getFullJid()));
        }

        // The show and status elements are left out when empty, and the status text is
        // XML-escaped.
        String showStr = PresenceShows.getShowName(show);
        if (showStr != null && showStr.length() > 0) {
            req.append("<show>");
            req.append(showStr);
            req.append("</show>");
        }
        if (text != null && text.length() > 0) {
            req.append("<status>");
            req.append(TextUtil.escapeXml(text));
            req.append("</status>");
        }
        req.append("<priority>5</priority></presence>");

        try {
            // The local presence update and the main screen repaint happen only after a successful
            // send; on ConnectionException nothing changes locally.
            ChatService.getInstance().send(req.toString());

            // ...and update the local contact information
            BuddyList.getInstance().getInfo(jid).presence = show;
            ((Canvas) MainScreen.getInstance()).repaint();
        } catch (ConnectionException e) {
        }

    }
}
