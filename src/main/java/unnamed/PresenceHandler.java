/*
 * Parses presence stanzas from a stream of element start, element end and text events with a small
 * state machine, gathering sender, type, show, status text and nickname into fields. When the
 * closing presence tag arrives it acts on the type. Subscription requests are answered
 * automatically or raise a confirm dialog. Subscription changes show alerts or remove the buddy,
 * and untyped or unavailable presence updates the buddy list. An error element records a code that
 * becomes an alert after the stanza, and the per-stanza fields are cleared so the same handler
 * serves the whole stream.
 */
package unnamed;

import java.util.Vector;

import net.brabenia.mqim.mobile.AbstractStanzaListener;
import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.ContactEntry;
import net.brabenia.mqim.mobile.ContactPresence;
import net.brabenia.mqim.mobile.Messages;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.ChatService;
import net.brabenia.mqim.mobile.XmppStanzas;

public final class PresenceHandler extends AbstractStanzaListener {
    /**
     * Parser states; the current value tells which element's text or end tag is expected next.
     */
    private static final int PRESENCE_STANZA        = 0;
    private static final int TYPE                   = 1;
    private static final int SHOW                   = 2;
    private static final int STATUS                 = 3;
    private static final int NICK                   = 4;
    private static final int ERROR_STATUS           = 5;
    private static final int END                    = 6;

    private String from;
    private String type;
    /**
     * One of the PresenceShows codes; it is reset to AVAILABLE after each stanza.
     */
    private int show;
    private String statusText;
    private String nickname;
    private int state = PRESENCE_STANZA;
    /**
     * -1 means no error element was seen in the current stanza.
     */
    private int errorCode = -1;
    /**
     * True when the error element's resource attribute is "stargate"; showError then keeps the
     * server's text for unlisted codes and does not mark the sender offline.
     */
    private boolean stargate;
    /**
     * Set when an unsubscribe arrives and cleared once a notice has been shown, so a following
     * unsubscribed shows the removal message instead of the authorization one.
     */
    private boolean pendingRemoval = false;

    public final void onElementStart(String name, Vector attribs) {
        switch (state) {
        case PRESENCE_STANZA:
            // Other top-level elements are ignored until a presence starts.
            if ("presence".equals(name)) {
                from = TextUtil.findValue(attribs, "from");
                type = TextUtil.findValue(attribs, "type");
                state = TYPE;
            }
            break;

        case TYPE:
            if ("show".equals(name)) {
                state = SHOW;
                // Default before the text is read, so an unrecognized show value leaves the sender
                // available.
                show = PresenceShows.AVAILABLE;
            } else if ("status".equals(name)) {
                state = STATUS;
            } else if ("nickname".equals(name)) {
                state = NICK;
            } else if ("error".equals(name)) {
                errorCode = TextUtil.findValue(attribs, "code") != null ? Integer.parseInt(TextUtil.findValue(attribs, "code")) : -1;
                stargate = TextUtil.findValue(attribs, "resource") != null ? TextUtil.findValue(attribs, "resource").equals("stargate") : false;
                // Text inside the error is not collected; the next end tag returns the parser to
                // child level.
                state = END;
            }
            break;

        case ERROR_STATUS:
            state = END;
            break;

        case END:
            break;
        }
    }

    public final void onElementEnd(String name) {
        switch (state) {
        case TYPE:
            // End tags of other elements at this level are ignored.
            if ("presence".equals(name)) {
                state = PRESENCE_STANZA;
                if (type != null) {
                    if ("subscribe".equals(type)) {
                        // The labelled block lets each automatic reply jump straight past the
                        // dialog code.
                        subscribe: try {

                            String[] hosts = AppSettings.getInstance().allHosts;
                            Jid uJid = new Jid(from);
                            String gatewayName = uJid.getDomain();

                            // Index 0 of allHosts is skipped; a request whose sender matches any
                            // other listed host is accepted at once.
                            for (int i=1; i<hosts.length; i++) {
                                if (hosts[i].equalsIgnoreCase(from)) {
                                    sendSubscribePresence();
                                    break subscribe;
                                }
                            }

                            ContactEntry ce = BuddyList.getInstance().findItem(from);

                            // A request from a contact we have already asked to subscribe to is
                            // accepted without asking the user.
                            if (ce != null) {
                                if (ce.ask != null && ce.ask.equalsIgnoreCase("subscribe")) {
                                    sendSubscribePresence();
                                    break subscribe;
                                }
                            }

                            String title = "Adding buddy request";
                            String protocol = "";
                            String msg = null;

                            // For users on the server's own host the text is the user part plus a
                            // fixed suffix; for gateway users it is the user part up to the first
                            // '%', e.g. "alice%mail.example" gives "alice".
                            if (uJid.getUser() != null) {
                                if (gatewayName.equals(AppSettings.host)) {
                                    protocol = " from ExampleIM";
                                    msg = uJid.getUser() + protocol;
                                } else {
                                    if (uJid.getUser().indexOf("%") != -1) {
                                        msg = uJid.getUser().substring(0, uJid.getUser().indexOf("%"));
                                    } else {
                                        msg = uJid.getUser();
                                    }
                                }
                            }
                            msg += " ";
                            String proc = "";

                            // A group index n above 0 maps to protocol name n-1, so group 1 is
                            // labelled with protocolNames[0].
                            if (BuddyList.getInstance().indexOfGroup(gatewayName)>0) {
                                String[] gname = AppSettings.getInstance().protocolNames;
                                proc = gname[BuddyList.getInstance().indexOfGroup(gatewayName)-1];
                            }

                            if ((msg = msg + proc) != null) {
                                String msgBody = " Do you allow " + msg + " to add you to his/her buddy list?";
                                // The user's answer is handled by SubscriptionAction, which
                                // receives this handler, the sender and the screen shown now.
                                SubscriptionAction action = new SubscriptionAction(this, from, MySocial.getCurrent());
                                ConfirmDialog cd = new ConfirmDialog(title, msgBody, null, action, false);
                                MySocial.alert();
                                MySocial.show(cd);
                            }
                        } catch (Exception e) {
                        }

                    } else if ("subscribed".equals(type)) {
                        showBuddyAdded();
                    } else if ("unsubscribed".equals(type)) {
                        handleUnsubscribed();
                    } else if ("unsubscribe".equals(type)) {

                        // Marked before the lookup, so a following unsubscribed reports a removal
                        // if no notice is shown here.
                        pendingRemoval = true;
                        try {
                            Jid uJid = new Jid(from);
                            ContactEntry ce = BuddyList.getInstance().findItem(uJid.getUser() + "@" + uJid.getDomain());
                            // When the roster entry's subscription is missing, "none" or "from",
                            // the notice is shown and the buddy removed right away, and the
                            // pending flag is cleared.
                            if (ce != null && (ce.subscription == null || ce.subscription.equals("none") || ce.subscription.equals("from"))) {
                                showAuthPrompt(from, false);
                                pendingRemoval = false;
                            }
                        } catch (Exception e) {
                        }
                    } else if ("unavailable".equals(type)) {
                        show = PresenceShows.OFFLINE;
                        BuddyList.getInstance().updateStatus(from, show, statusText, nickname);
                    }
                } else {
                    // Presence without a type is an availability update carrying the collected
                    // show, status and nickname.
                    BuddyList.getInstance().updateStatus(from, show, statusText, nickname);
                }

                // Errors are reported after the type handling, using status text from the same
                // stanza.
                if(errorCode != -1) {
                    showError(errorCode, statusText);
                    errorCode = -1;
                    stargate = false;
                }

                // Clearing per-stanza data keeps values from carrying over into the next presence.
                type = null;
                from = null;
                statusText = null;
                nickname = null;
                show = PresenceShows.AVAILABLE;
            }
            break;

        case SHOW:
        case STATUS:
        case NICK:
        case END:
            // Leaving a show, status, nickname or error child returns the parser to child level.
            state = TYPE;
            break;

        case ERROR_STATUS:
            state = END;
            break;
        }
    }

    public final void onText(String text) {
        switch (state) {
        case SHOW:
            // "chat" maps to AVAILABLE like a stanza with no show; "away", "xa" and "dnd" map to
            // AWAY, XA and BUSY.
            if (text.equals("chat")) {
                show = PresenceShows.AVAILABLE;
            } else if (text.equals("away")) {
                show = PresenceShows.AWAY;
            } else if (text.equals("xa")) {
                show = PresenceShows.XA;
            } else if (text.equals("dnd")) {
                show = PresenceShows.BUSY;
            }
            break;

        case STATUS:
            statusText = text;
            break;

        case NICK:
            nickname = text;
            break;
        }
    }

    /**
     * Ignores notices whose domain is a listed host past index 0; otherwise, for a known buddy,
     * shows the removal message if an unsubscribe came first, or the authorization message if not,
     * then clears the pending flag.
     */
    private void handleUnsubscribed() {
        try {
            String[] hosts = AppSettings.getInstance().allHosts;
            Jid uJid = new Jid(from);
            String gatewayName = uJid.getDomain();

            for (int i=1; i<hosts.length; i++) {
                if (hosts[i].equalsIgnoreCase(gatewayName)) {
                    return;
                }
            }

            ContactEntry ce = BuddyList.getInstance().findItem(from);
            if (ce != null) {
                showAuthPrompt(from, pendingRemoval);
                pendingRemoval = false;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Builds a timed alert whose title and text depend on removed, removes the buddy from the
     * roster, then shows the alert; an exception at any step means no alert is shown.
     */
    private void showAuthPrompt(String jid, boolean removed) {
        try {
            Jid uJid = new Jid(jid);
            String title = Messages.get("BuddyAddAuth_TITLE");
            String msg = getDisplayName(uJid)+" "+Messages.get("BuddyAddAuth_MSG");
            if (removed) {
                title = Messages.get("BuddyRemoved_TITLE");
                msg = getDisplayName(uJid)+" "+Messages.get("BuddyRemoved_MSG");
            }
            RestoreDisplayCommand restore = new RestoreDisplayCommand(this);
            TimedAlert ta = new TimedAlert(null, title, msg, restore, Messages.get("Close"));
            XmppStanzas.removeBuddy(jid);
            MySocial.alert();
            MySocial.show(ta);
        } catch (Exception e) {
        }
    }

    private static String getDisplayName(Jid uJid) {
        String domain = uJid.getDomain();
        String result = uJid.getUser();
        if (domain != null ) {
            if(BuddyList.getInstance().indexOfGroup(domain)>0) {
                result = result.replace('%', '@');
            }
        }
        return result;
    }

    /**
     * Confirms an accepted subscription with a timed alert, except when the domain is a listed
     * host past index 0.
     */
    private void showBuddyAdded() {
        try {
            String[] hosts = AppSettings.getInstance().allHosts;
            Jid uJid = new Jid(from);
            String gatewayName = uJid.getDomain();

            for (int i=1; i<hosts.length; i++) {
                if (hosts[i].equalsIgnoreCase(gatewayName)) {
                    return;
                }
            }

            String title = Messages.get("Title2");
            String msg = uJid.getUser()+Messages.get("Msg2");
            RestoreScreenCommand restore = new RestoreScreenCommand(this);
            TimedAlert ta = new TimedAlert(null, title, msg, restore, Messages.get("Close"));
            MySocial.alert();
            MySocial.show(ta);
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when the sender's presence entry is both offline and available: it removes the
     * entry's host through PresenceHelper, picks the server's status text when it is longer than
     * one character or else a message chosen by the code, marks the sender offline unless the code
     * is 401 or the error came from stargate, and shows a timed alert over the current screen.
     */
    private synchronized void showError(int errorCode2, String msg) {
        TimedAlert alert = null;
        BuddyList bl = BuddyList.getInstance();
        ContactPresence pres = bl.getInfo(from);
        String disName = "";

        String[] gname = AppSettings.getInstance().protocolNames;
        String proc = "";

        // The protocol name of the entry's host group, using the same n-1 mapping as subscription
        // requests, prefixes the 404 and 501 fallback messages.
        if (pres != null && BuddyList.indexOfGroup(pres.host) > 0) {
            proc = gname[BuddyList.indexOfGroup(pres.host)-1];
        }

        disName= proc;

        if (pres != null) {
            if (pres.offline && pres.available) {
                PresenceHelper.removeContact(pres.host);

                switch (errorCode2) {
                case 401:
                    if(msg != null && msg.length() > 1) {
                        msg = msg;
                    } else {
                        // Example: host "chat.gw.example" with user "123" puts "(CHAT : 123)"
                        // between the failure text and the retry hint.
                        msg = UiStrings.authFailed +" ("+pres.host.substring(0, pres.host.indexOf('.')).toUpperCase()+" : "+pres.user +"). "+UiStrings.retryPrefix+" "+UiStrings.retrySuffix;
                    }
                    break;

                case 404:
                    if(msg != null && msg.length() > 1) {
                        msg = msg;
                    }
                    else {
                        msg = disName +" "+UiStrings.serverHint;
                    }
                    break;

                case 501:
                    if(msg != null && msg.length() > 1) {
                        msg = msg;
                    }
                    else {
                        msg = disName +" "+UiStrings.serverHint;
                    }
                    break;

                case 504:
                    if(msg != null && msg.length() > 1) {
                        msg = msg;
                    }
                    else {
                        msg = "Either problem on Gatway server or you signin into other system.";
                    }
                    break;

                default:
                    // For unlisted codes the server's text is kept only for stargate errors.
                    if(stargate) {
                        msg = msg;
                    }
                    else {
                        msg = "Unknown problem occurs on gateway server.";
                    }
                }

                if(!stargate && errorCode2 != 401) {
                    bl.updateStatus(from, PresenceShows.OFFLINE, statusText, nickname);
                    bl.notifyListener();
                }

                alert = new TimedAlert(null, UiStrings.errorTitle, msg, MySocial.getCurrent());
                MySocial.show(alert);
            }
        }
    }

    /**
     * Accepts the request with a subscribed presence and, unless we have already asked the sender,
     * also asks to subscribe back; both stanzas go out in one send.
     */
    private void sendSubscribePresence() throws ConnectionException {
        // The sender's address is placed inside a single-quoted XML attribute, so its special
        // characters are escaped.
        String to = escapeAttribute(from);
        String subscribed = "<presence to='"+ to + "' type='subscribed'/>";
        ContactEntry ce = BuddyList.getInstance().findItem(from);

        if (ce == null || (ce != null && !"subscribe".equals(ce.ask))) {
            subscribed += "<presence to='"+ to + "' type='subscribe'/>";
        }
        ChatService.getInstance().send(subscribed);
    }

    /**
     * Replaces the five XML special characters with entities, e.g. "a'b" becomes "a&apos;b"; null
     * is returned as null.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '\'': sb.append("&apos;"); break;
            case '"': sb.append("&quot;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
