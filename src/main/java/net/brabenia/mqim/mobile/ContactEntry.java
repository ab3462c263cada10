package net.brabenia.mqim.mobile;

import java.util.Vector;

import unnamed.PresenceShows;
import unnamed.RosterItem2;
import unnamed.Scorer;

public class ContactEntry extends Contact
    implements Scorer
{

    public ContactEntry(String name, String jid, String ask, String subscription, Vector devices)
    {
        account = name;
        this.ask = ask;
        this.subscription = subscription;
        presence = 5;
        setJid(jid);
    }

    public final int score(Object arg)
    {
        if(arg instanceof ContactEntry)
        {
            ContactEntry other = (ContactEntry)arg;
            RosterItem2 item = RosterItem2.findByContact(this);
            RosterItem2 otherItem = RosterItem2.findByContact(other);
            if(item != otherItem){
                return item.order - otherItem.order;
            }
            int myRank = PresenceShows.getShowPriority(presence);
            int otherRank = PresenceShows.getShowPriority(other.presence);
            if(myRank != otherRank){
				return myRank - otherRank;
			}
            if(account != null){
                if(other.account != null)
                {
                    return account.toLowerCase().compareTo(other.account.toLowerCase());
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

    public String ask;
    public String subscription;
}
