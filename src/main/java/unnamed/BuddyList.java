/*
 * Keeps one shared roster of contacts and per-host groups in a single Vector, and hands that
 * Vector to a ContactList listener whenever it changes. The constructor builds the group array in
 * a fixed order: the home-host group at index 0, one group per transport domain, and the pending
 * group last. It then seeds the item list with these groups. Roster pushes arrive through
 * addOrUpdate and remove, and presence arrives through updateStatus. Entries whose JID equals a
 * configured host act as gateways: they set account flags and trigger auto-subscription rather
 * than being listed, and all JID and host matching ignores case.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.ContactEntry;
import net.brabenia.mqim.mobile.ContactPresence;
import net.brabenia.mqim.mobile.MySocial;

public final class BuddyList {

  /**
   * Created lazily by getInstance and cleared by reset, so the next getInstance builds a fresh
   * roster from the current settings.
   */
  private static BuddyList instance;
  

  /**
   * Holds both RosterGroup and ContactEntry objects, so every contact lookup filters by
   * instanceof.
   */
  private Vector items = new Vector();
  public final RosterGroup myFriendsGroup = new RosterGroup("MyFriend", false,
          AppSettings.host, 0);

  public final RosterGroup pendingGroup = new RosterGroup("Pending", 
          AppSettings.getInstance().transportDomains.length + 2);

  /**
   * Length is the transport count plus two: slot 0 holds myFriendsGroup and the last slot holds
   * pendingGroup. With 3 transports the slots are 0..4, and the transports take 1..3.
   */
  RosterGroup[] groups = new RosterGroup[AppSettings.getInstance().transportDomains
      .length + 2];

  private RosterGroup[] friendGroups = new RosterGroup[AppSettings
      .getInstance().transportDomains.length];
  
  private ContactList listener;
 
  public BuddyList() {
    // Transport group i gets order i + 1, which matches the slot it is copied into below.
    for (int i = 0; i < AppSettings.getInstance().transportDomains.length; i++) {
      // insert a named group, one for every transport
      this.friendGroups[i] = new RosterGroup(
              AppSettings.getInstance().protocolNames[i], true,
              AppSettings.getInstance().transportDomains[i], (i + 1));
    }
    
    groups[0] = myFriendsGroup;
    
    for (int i = 0; i < this.friendGroups.length; i++) {
      groups[i + 1] = friendGroups[i];
    }
    
    groups[(groups.length - 1)] = pendingGroup;
      
    for (int i = 0; i < groups.length; i++) {
      if (groups[i] != null) {
        items.addElement(groups[i]);
        MediaUtil.insertSorted(items, groups[i]);
      }
    }

    // "myFriends" group is expanded and always visible
    this.myFriendsGroup.expanded = true;
    this.myFriendsGroup.visible = true;
    this.myFriendsGroup.online = true;
  }
  
 
  
  public final void addOrUpdate(String nickname,
                                String jid,
                                String group,
                                String statusMessage,
                                ObjectList availability) {
    ContactEntry item = null;

    // A missing nickname falls back to the user field of the parsed Jid; if the JID cannot be
    // parsed, the nickname becomes empty.
    if (nickname == null) {
      try {
        final Jid parsed = new Jid(jid);
        nickname = parsed.user;
      } catch (Exception e) {
        e.printStackTrace();
        nickname = "";
      }
    }
    
    // An existing contact is overwritten positionally: nickname goes into account, group into ask
    // and statusMessage into subscription.
    if ((item = findItem(jid)) != null) {
      item.account = nickname;
      item.setJid(jid);
      item.ask = group;
      item.subscription = statusMessage;
    } else {
      // A new entry stores the JID with its resource stripped.
      item = new ContactEntry(nickname, Contact.stripResource(jid), group,
              statusMessage, availability);
      // is the jid one of the known transport hosts?
      if (!hasGroup(item)) {
          if ( item.host.equals(AppSettings.host)) {
              items.addElement(item);              
          } else if ( !item.subscription.equals("none")) {
              items.addElement(item);                            
          }
        MediaUtil.insertSorted(items, item);
        
      } else if (group == null || !group.equalsIgnoreCase("unsubscribe")) {
        // Gateway entries reach applyPresence unless the group argument is "unsubscribe" in any
        // case.
        applyPresence(item, true);
      }
    }

    // Runs on every path, including when nothing was added.
    this.notifyListener();
  }

  /**
   * For every account whose host equals the entry's JID, sets its offline flag to the given
   * boolean. When the subscription is "both" and a group's domain equals the entry's host, it
   * sends a subscription for that gateway group if the group auto-logs in.
   */
  private void applyPresence(ContactEntry item, boolean available) {
    for (int i = 0; i < AppSettings.getInstance().allAccounts.length; i++) {
      if (AppSettings.getInstance().allAccounts[i].host
              .equalsIgnoreCase(item.getJid())) {
        AppSettings.getInstance().allAccounts[i].offline = available;
        
        if (item.subscription.equals("both")) {
          String accountName = item.host;
          int indexOfGroup = -1;

          // The loop stops before the last slot, so pendingGroup is never matched.
          for (int j = 0; j < groups.length - 1; j++) {
              if ( groups[j] == null ) {
                  continue;
              }
              if ( groups[j].domain.equalsIgnoreCase(accountName)) {
                  indexOfGroup = groups[j].order;
                  break;
              }
          }

          if (indexOfGroup != -1) {
            if (getGroup(item.getJid()).autoLogin) {

              PresenceHelper.sendSubscription(true, getGroup(item.getJid()));
            }
          }
        }
      }
    }
  }
  
 private boolean hasGroup(ContactEntry group) {
    if (group == null) {
      return false;
    }
    // Index 0 of allHosts is excluded, so only hosts at index 1 or higher count as gateways.
    if (indexOfGroup(group.getJid()) > 0) {
      return true;
    }
    return false;
 }
  
  /**
   * Linear scan that skips RosterGroup elements and returns the first case-insensitive JID match,
   * or null.
   */
  public final ContactEntry findItem(String jid) {
    int i;
    ContactEntry result;

    for (i = 0; i < items.size(); i++) {
      if (items.elementAt(i) instanceof ContactEntry) {
        result = (ContactEntry) items.elementAt(i);

        if (result.getJid().equalsIgnoreCase(jid)) {
          return result;
        }
      }
    }

    return null;
  }

  public final boolean contains(String jid) {
    return (findItem(jid) != null);
  }

  public final void updateStatus(String jid,
          int availability,
          String statusText,
          String nickname) {
    ContactEntry info;
    RosterGroup g;
    // Only a '/' past position 0 strips the resource, so "a@h/phone" becomes "a@h".
    int j = jid.indexOf('/');

    if (j > 0) {
      jid = jid.substring(0, j);
    }

    String toGroup = jid;

    // a JID without '@' stands for a transport host group
    if ((toGroup != null) && (toGroup.indexOf('@') < 0)) {
      g = getGroup(toGroup);
      if (g == null) {
        return;
      }
      
      g.unread = 0;
      g.online = availability != 5;
      g.expanded = g.online;
      
      if (!g.online && g.selected) {
        g.selected = false;
      }
      
      if (this.listener != null) {
        this.listener.reload();
      }

      return;
    }

    // fill in an empty nickname from the user part of the JID
    if ((nickname != null) && (nickname.trim().length() == 0)) {
      try {
        String userName = new Jid(toGroup).user;

        if (userName != null) {
          int delim = userName.indexOf('%');

          if (delim < 0) {
            delim = userName.length();
          }

          nickname = userName.substring(0, delim);
        }
      } catch (Exception e) {
        // ignore errors
      }
    }

    // The old presence is uncounted and the new one is counted, both skipping 5, so transitions
    // keep onlineCount balanced: 5 to 1 only increments, and 1 to 5 only decrements. JIDs not in
    // the list are ignored.
    if ((info = findItem(toGroup)) != null) {
        RosterGroup ri = RosterGroup.findByContact(info);
        // presence 5 is not counted as online
        if ( info.presence != 5) {
            ri.onlineCount--;
        }
      info.presence = availability;
      info.statusMessage = statusText;
      info.account = (nickname == null) ? info.account : nickname;
      if (info.presence != 5) {
        ri = RosterGroup.findByContact(info);
        ri.onlineCount++;
      }
      
      if (this.listener != null) {
        this.listener.addContact(info);
      }

      // Re-sorts after the change, and repaints an open ChatScreen so it shows the new status.
      MediaUtil.insertSorted(items, info);
      Displayable screen;
      if (((screen = MySocial.getCurrent()) != null)
              && (screen instanceof ChatScreen)) {
        ((ChatScreen) screen).repaint();
      }

      notifyListener();
    }
  }

  /**
   * Removes an item by JID.
   * 
   * @param jid
   */
  public final void remove(String jid) {
    // A listed contact also lowers its group's totals before it is removed. An unlisted JID that
    // matches a gateway host instead calls applyPresence with false.
    ContactEntry item;

    if ((item = findItem(jid)) != null) {
        RosterGroup group;
        if((group = RosterGroup.findByContact(item) )!= null) {
            if ( item.presence != 5) {
                group.onlineCount--;
            }
            group.totalCount--;
        }
        
        
      items.removeElement(item);

    } else if (this.hasGroup(item = new ContactEntry(null, jid, null, "remove", null))) {
      this.applyPresence(item, false);
    }

  }

 
  /**
   * Returns the live Vector rather than a copy, so edits made through it reach no listener.
   */
  public final Vector getItems() {
    return this.items;
  }

  public static BuddyList getInstance() {
    if (BuddyList.instance == null) {
      BuddyList.instance = new BuddyList();
    }

    return BuddyList.instance;
  }

  public static void reset() {
    BuddyList.instance = null;
  }

  /**
   * Set listener for contacts list events (items updates, for example).
   * 
   * @param theListener
   */
  public final void setListener(ContactList theListener) {
    this.listener = theListener;
  }

  /**
   * Does nothing until setListener has been called.
   */
  public final void notifyListener() {
    if (this.listener != null) {
      
      this.listener.setItems(this.items);
      this.listener.reload();
    }
  }

  /**
   * Matches each contact's host field, not a group name.
   */
  public final Vector findAllByName(String group) {
    Vector v = new Vector();
    ContactEntry result;

    for (int i = 0; i < items.size(); i++) {
      if (items.elementAt(i) instanceof ContactEntry) {
        result = (ContactEntry) items.elementAt(i);

        if (result.host.equalsIgnoreCase(group)) {
          v.addElement(result);
        }
      }
    }

    return v;
  }

  public final void removeByName(String group) {
    ContactEntry result;

    for (int i = 0; i < items.size(); i++) {
      if (items.elementAt(i) instanceof ContactEntry) {
        result = (ContactEntry) items.elementAt(i);

        if (result.host.equalsIgnoreCase(group)) {
          items.removeElementAt(i);
          // Stepping back keeps the scan from skipping the element that shifted into slot i.
          i--;
        }
      }
    }
    
    notifyListener();
    
  }

  private boolean containsGroup(RosterGroup g) {
    if (this.items.contains(g)) {
      return true;
    }
    return false;
  }
  
  public final RosterGroup getGroup(String accountName) {
    RosterGroup[] myGROUPS = groups;
    accountName.equalsIgnoreCase(AppSettings.host);
    // A host not in allHosts gives null. A group still present in items is returned as is;
    // otherwise each matching slot missing from items gets a new group, which is inserted, the
    // listener is notified and the slot is returned.
    int indexOfGroup = indexOfGroup(accountName);
    if (indexOfGroup < 0) {
      return null;
    }
    RosterGroup g = myGROUPS[indexOfGroup];
    if (containsGroup(g)) {
      return g;
    }

    String[] names = { accountName };
    String[] domains = AppSettings.getInstance().allHosts;
    String[] protocols = AppSettings.getInstance().protocolNames;
    for (int i = 0; i < domains.length; i++) {
      for (int j = 0; j < names.length; j++) {
        if (domains[i].equalsIgnoreCase(names[j])) {
            if ( !containsGroup(groups[i]) ) {
                groups[i] = new RosterGroup((protocols[(i - 1)]), true, names[j], (i + 1));
                items.addElement(groups[i]);
                MediaUtil.insertSorted(items, groups[i]);
            }
        }
      }
    }
    this.notifyListener();
    return groups[indexOfGroup(accountName)];
  }
  
  /**
   * Case-insensitive match against allHosts in which the last matching index wins; returns -1 when
   * none matches. getGroup indexes groups with this value, so allHosts positions must line up with
   * group slots.
   */
  public static int indexOfGroup(String accountName) {
    String[] domains = AppSettings.getInstance().allHosts;
    
    int indexOfGroup = -1;
    for (int i = 0; i < domains.length; i++) {
      if (accountName.equalsIgnoreCase(domains[i])) {
        indexOfGroup = i;
      }
    }
    
    return indexOfGroup;
  }

  public final ContactPresence getInfo(String jid) {
    int indexOfPresence;
    
    // Host index i maps to accounts[i - 1], so the host at allHosts[2] returns accounts[1]; index
    // 0 and unknown hosts give null.
    if ((indexOfPresence = indexOfGroup(jid)) > 0) {
      return AppSettings.getInstance().accounts[indexOfPresence - 1];
    }

    return null;
  }
 
}
