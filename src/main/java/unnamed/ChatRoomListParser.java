/*
 * Turns service-discovery item results from the chat server into a room list and hands it to
 * registered DiscoListeners. A small state machine driven by onElementStart and onElementEnd walks
 * the iq, query, item and group elements. It collects each item's jid and name while the iq id is
 * "groupchatlist". When the iq closes, the list is fired as an "add" update and replaced. One
 * shared instance is created lazily, and parse state carries over between callbacks, so events
 * must arrive in document order.
 */
package unnamed;

import java.util.Vector;

import net.brabenia.mqim.mobile.AbstractStanzaListener;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

/**
 * XMPP chat room list parser; processes chat rooms sent by the chat server. Final SAX handler,
 * takes the room data and sends it on to the listeners.
 */
public final class ChatRoomListParser extends AbstractStanzaListener {
  /**
   * Registered DiscoListeners, notified in reverse order of registration.
   */
  private Vector listeners = new Vector();
  /** Ready for document. */
  private static final int DOM = 0;
  private static final int IQ = 1;
  private static final int GROUP = 2;
  private static final int NAME = 3;
  private static final int QUERY = 4;
  /**
   * Current parse position: DOM waits for an iq result, IQ for its query, QUERY for an item, GROUP
   * for a group child or the item end, and NAME is inside a group.
   */
  private int state = DOM;
  private static ChatRoomListParser instance;
  /**
   * Alternating jid and display name entries collected for the current iq, e.g. "room@conf",
   * "Lobby".
   */
  private Vector rooms = new Vector();
  private String jid;
  private String name;
  private String namespace = "http://jabber.org/protocol/disco#items";
  private String iqId;

  public ChatRoomListParser() {}

  public static synchronized ChatRoomListParser getInstance() {
    if (instance == null) {
      instance = new ChatRoomListParser();
    }

    return instance;
  }

  public static void resetInstance() {
    instance = null;
  }

  public void onElementStart(String name, Vector atts) {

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
          // A query in any other namespace drops the whole iq by returning to DOM.
          if (!namespace.equals("http://jabber.org/protocol/disco#items")) {
            state = DOM;
            return;
          }

          state = QUERY;
        }
        return;

      case QUERY:

        if (name.equals("item")) {

          jid = TextUtil.findValue(atts, "jid");
          this.name = TextUtil.findValue(atts, "name");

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

        if ("groupchatlist".equals(iqId)) {

          fireEventUpdate("add", rooms); // add chat rooms.
          // reset the room vector for future.
          rooms = new Vector();
        }
        namespace = null;
        iqId = null;
        state = DOM;
        return;

      case GROUP:

        if (name.equals("item")) {

          if (iqId.equals("groupchatlist")) {
            if (jid != null) {

              // An item without a name attribute is listed under its jid, giving the pair jid,
              // jid.
              if (this.name == null) {
                this.name = jid;
              }
              rooms.addElement(jid);
              rooms.addElement(this.name);
            }
          }
          this.name = null;
          jid = null;

          state = QUERY;
          return;
        }
        // Any end tag other than item while in GROUP abandons the current iq.
        state = DOM;
        return;

      case NAME:
        state = GROUP;
        return;

      case QUERY:

        if (name.equals("query")) {
          state = IQ;
          return;
        }
        state = DOM;
        return;

    } //No default action
  }

  public void onText(String text) {
  }


  public void addListener(DiscoListener listener) {
    listeners.addElement(listener);
  }

  public void removeListener(DiscoListener listener) {
    listeners.removeElement(listener);
  }

  /**
   * Notifies the listeners of the event that has occurred. If none are registered,
   * the event is ignored.
   * @param eventType The kind of update, such as "add"
   * @param rooms The chat room list.
   */
  private void fireEventUpdate(String eventType, Vector rooms) {
    // Each listener gets its own try block, so a failing handler shows an error alert and the
    // remaining listeners are still called.
    for (int i = listeners.size() - 1; i >= 0; i--) {
      try {
        DiscoListener discoList = (DiscoListener) listeners.elementAt(i);
        discoList.handleUpdate(eventType, rooms);
      } catch (Exception ex) {
        ex.printStackTrace();
        TimedAlert alert = new TimedAlert(null, UiStrings.errorTitle, ex.getMessage(), MySocial.getCurrent());
        MySocial.show(alert);
      }
    }
  }
}
