/*
 * A roster contact that carries its ask and subscription values and ranks itself against other
 * entries and groups when sorting.
 */
package net.brabenia.mqim.mobile;

import java.util.Vector;

import unnamed.PresenceShows;
import unnamed.RosterGroup;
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

    /**
     * Entries are ordered by their group's order, then by show priority, then by account name
     * ignoring case. For example, two entries in the same group with the same priority named "bob"
     * and "Alice" compare as "bob" against "alice", which is positive. An entry with a null
     * account scores -1 against any entry.
     */
    public final int score(Object arg)
    {
        if(arg instanceof ContactEntry)
        {
            ContactEntry other = (ContactEntry)arg;
            RosterGroup item = RosterGroup.findByContact(this);
            RosterGroup otherItem = RosterGroup.findByContact(other);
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
        if(arg instanceof RosterGroup){
			// Against a RosterGroup the result is the negated group-to-entry comparison, and any
			// other argument scores -1.
			return -RosterGroup.compareItems((RosterGroup)arg, this);
		} else {
			return -1;
		}
    }

    public String ask;
    public String subscription;
}
