package unnamed;

import java.util.Vector;

import net.brabenia.mqim.mobile.AbstractStanzaListener;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.ChatService;

/**
 * XMPP roster parser; processes items in the user's roster. Final SAX handler,
 * takes the roster data and sends it on to the buddy list class.
 */
public final class RosterParser extends AbstractStanzaListener {
  /** Ready for document. */
  private static final int DOM = 0;
  private static final int IQ = 1;
  private static final int GROUP = 2;
  private static final int NAME = 3;
  private static final int QUERY = 4;
  private int state = DOM;
  private BuddyList buddyList;
  private ObjectList groups;
  private String jid;
  private String ask;
  private String subscription;
  private String nickname;
  private String namespace;
  private String iqId;

  public RosterParser(BuddyList handler) {
    buddyList = handler;
  }

  public void onElementStart(String name, Vector atts) {
    // Same state machine as the chat room parser; only result iqs with a jabber:iq:roster query
    // reach item parsing.
    switch (state) {
      case DOM:
        if (name.equals("iq")) {
          if ("result".equals(TextUtil.findValue(atts, "type"))) {
            iqId = TextUtil.findValue(atts, "id");
            state = IQ;
          }
        }
        return;

      case IQ:
        if (name.equals("query")) {
          namespace = TextUtil.findValue(atts, "xmlns");
          if (!namespace.equals("jabber:iq:roster")) {
            state = DOM;
            return;
          }
          state = QUERY;
        }
        return;

      case QUERY:
        if (name.equals("item")) {
          // Item attributes are held until the item closes, because groups arrive later as child
          // elements.
          jid = TextUtil.findValue(atts, "jid");
          ask = TextUtil.findValue(atts, "ask");
          subscription = TextUtil.findValue(atts, "subscription");
          nickname = TextUtil.findValue(atts, "name");
          state = GROUP;
        }
        return;

      case GROUP:
        if (name.equals("group")) {
          state = NAME;
        }
        return;

    }
  }

  public void onElementEnd(String name) {
    switch (state) {
      case IQ:
        // id 'roster' is the full roster: listeners are told once after all items, then the main
        // screen is shown.
        if ("roster".equals(iqId)) {
          // If it was a roster push notify the list
          buddyList.notifyListener();
          MySocial.show(MainScreen.getInstance());
        } else if ((iqId != null) && iqId.startsWith("add_buddy_")) {
          // If it was in response to an add buddy, send a presence
          // subscribe for the buddy (the server may push the new roster item after this result)
          String buddy = iqId.substring("add_buddy_".length());
            try {
              ChatService.getInstance().send(TextUtil.formatOne("<presence " + "id='p1' " + "to='?' " + "type='subscribe'/>", buddy));
            } catch (ConnectionException cex) {
            }
        }
        namespace = null;
        iqId = null;
        state = DOM;
        return;

      case QUERY:
        // end of the query: the end of the iq comes next
        state = IQ;
        return;

      case GROUP:
        if (name.equals("item")) {
          // Roster items are added or updated. In any other result, only subscription 'remove' has
          // an effect, dropping that jid.
          if (iqId.equals("roster")) {

            if (jid != null) {
              // Fall back to the jid when no nick name is given.
              if (nickname == null) {
                nickname = jid;
              }
              buddyList.addOrUpdate(nickname, jid, ask, subscription, groups);
            }
            // Show the roster already
            MySocial.show(MainScreen.getInstance());
          } else {
            if ("remove".equals(subscription)) {
              // Remove the item now
              BuddyList.getInstance().remove(jid);
            }
          }
          // Per-item fields are cleared so the next item does not inherit this item's groups or
          // nickname.
          nickname = null;
          jid = null;
          ask = null;
          subscription = null;
          groups = null;
          state = QUERY;
          return;
        }
        state = DOM;
        return;

      case NAME:
        // The group element ended, so the parser waits for more groups of the same item.
        state = GROUP;
    } //No default action
  }

  public void onText(String text) {
    // Text counts only inside a group element. Each name is appended, so one item can carry
    // several groups.
    if (state == NAME) {
      if (groups == null) {
        groups = new ObjectList();
      }

      groups.addElement(text);
    }
  }
}
