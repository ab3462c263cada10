package net.brabenia.mqim.mobile;

import java.util.Vector;

import unnamed.PresenceShows;
import unnamed.RosterItem2;
import unnamed.Scorer;

public class ContactEntry extends Contact
    implements Scorer
{

    public ContactEntry(String name, String jid, String nick, String status, Vector devices)
    {
        account = name;
        displayName = nick;
        statusText2 = status;
        presence = 5;
        setJid(jid);
    }

    public final int score(Object arg)
    {
        if(arg instanceof ContactEntry)
        {
            ContactEntry arg2 = (ContactEntry)arg;
            ContactEntry this2 = this;
            RosterItem2 item = RosterItem2.findByContact(this2);
            RosterItem2 item2 = RosterItem2.findByContact(arg2);
            if(item != item2){
                return item.order - item2.order;
            }
            int myRank = PresenceShows.getShowPriority(this2.presence);
            int otherRank = PresenceShows.getShowPriority(arg2.presence);
            if(myRank != otherRank){
				return myRank - otherRank;
			}
            if(this2.account != null){
                if(arg2.account != null)
                {
                    int result = this2.account.toLowerCase().compareTo(arg2.account.toLowerCase());
                    return result;
                } else{
					return 1;
				}
            } else{
				return -1;
			}
           
        }
        if(arg instanceof RosterItem2){
			return -RosterItem2.compareItems((RosterItem2)arg, this);
		} else {
			return -1;
		}
    }

    public String displayName;
    public String statusText2;
}
