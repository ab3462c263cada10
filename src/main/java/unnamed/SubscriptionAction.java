package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.ContactEntry;
import net.brabenia.mqim.mobile.Contacts;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.ChatService;

/**
 * A class that is used to accept or decline a subscription request and
 * then return to the prior screen.
 */
final class SubscriptionAction extends Callback {

  private String jid;
  private Displayable displayable;

  public SubscriptionAction(PresenceHandler parser, String jid,
      Displayable screen) {
    this.jid = jid;
    this.displayable = screen;
  }

  /** Accepts the subscription request. */
  public final void onAccept() {

    // The contact is added to the group and subscribed back only if it is unknown, or has no
    // subscription and no pending ask. Otherwise only "subscribed" is sent.
    ContactEntry info = (ContactEntry)Contacts.find(jid);
    StringBuffer buffer = new StringBuffer();

    // Add the contact to the roster and subscribe back.
    if (info == null || ("none".equals(info.subscription) &&
                  info.ask == null)) {

      String adduser = "<iq type='set' id='roster_2'><query " +
                       "xmlns='jabber:iq:roster'><item jid='?' name='?'>" +
                       "<group>Servants</group></item></query></iq>" +
                       "<presence id='836e5-26' to='?' type='subscribe'/>";

      String name;
      // "user@host" gives "user". A jid without '@', or one that starts with it, is used whole.
      int index = jid.indexOf('@');
      if (index > 0) {
        name = jid.substring(0, index);
      }
      else {
        name = jid;
      }
      // The jid is escaped once and used for both the item jid and the presence target.
      String escapedJid = TextUtil.escapeXml(jid);
      buffer.append(TextUtil.formatThree(adduser, escapedJid,
        TextUtil.escapeXml(name), escapedJid));
    }
    // Send subscribed to the server.
    String presence = buildPresence(true);
    // All stanzas go into one buffer, so they are sent in a single call.
    buffer.append(presence);

    try {
      // The prior screen comes back only if the send succeeded. On failure the current screen
      // stays.
      ChatService.getInstance().sendBuffer(buffer);
      // Go back to the prior screen
      MySocial.show(displayable);
    }
    catch (ConnectionException ce) {
      ; // Failed to send, so no presence was sent.
    }
  }

  /** Declines the subscription request. */
  public final void onDecline() {
    String presence = buildPresence(false);
    try {
      ChatService.getInstance().send(presence);
      // Go back to the prior screen
      MySocial.show(displayable);
    }
    catch (ConnectionException ce) {
      ; // Failed to send, so no presence was sent.
    }
  }

  /* Builds the presence that answers the subscription request. */
  private String buildPresence(boolean accept) {
    // The jid is escaped because it is placed inside an attribute.
    String presence = "<presence to='?' type='?'/>";
    presence = TextUtil.formatTwo(presence, TextUtil.escapeXml(jid),
      (accept ? "subscribed" : "unsubscribed"));

    return presence;
  }
}
