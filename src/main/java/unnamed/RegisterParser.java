/*
 * Event-driven state machine for jabber:iq:register replies: element start, text and end callbacks
 * move parseState from START through QUERY and ELEMENT into one field state, collecting text into
 * resultData. When a password ends, or an error element closes, it hands resultData and resultKind
 * to every DiscoListener, and the closing iq tag resets all per-stanza state. One shared instance
 * is reached through getInstance, and listeners register on it before the reply arrives.
 */
package unnamed;

import java.util.Vector;

import net.brabenia.mqim.mobile.ContactPresence;
import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.ServiceListener;
import net.brabenia.mqim.mobile.UiStrings;

public final class RegisterParser implements ServiceListener {

    private static final int START = 0;
    private static final int SKIP = 1;
    private static final int QUERY = 2;
    private static final int ELEMENT = 4;
    private static final int ERROR = 5;
    private static final int USERNAME = 6;
    private static final int PASSWORD = 7;
    private static final int INSTRUCTIONS = 8;
    private int parseState;
    private Vector listeners;
    private String resultKind;
    private String namespace;
    private String from;
    /**
     * -1 means no error code has been seen for the current stanza.
     */
    private int errorCode;
    private static RegisterParser instance;
    private Vector resultData;

    public static synchronized RegisterParser getInstance() {
        if (instance == null) {
            instance = new RegisterParser();
        }
        return instance;
    }

    /**
     * The next getInstance call builds a fresh parser with no listeners and empty state.
     */
    public static void resetInstance() {
        instance = null;
    }

    public RegisterParser() {
        parseState = START;
        namespace = "jabber:iq:register";
        listeners = new Vector();
        errorCode = -1;
        resultData = new Vector();
    }

    public final void onElementStart(String type, Vector attributes) {
        switch (parseState) {
            case START:
                if (type.equals("iq")) {
                    // Only the sender is kept; it becomes element 0 of the result and selects the
                    // contact for error messages.
                    TextUtil.findValue(attributes, "type");
                    from = TextUtil.findValue(attributes, "from");
                    parseState = QUERY;
                    return;
                }
                break;
            case SKIP:
                return;
            case QUERY:
                String xlmns = TextUtil.findValue(attributes, "xmlns");
                // Any element in QUERY state carrying the register namespace opens the field
                // section; other elements leave the state unchanged.
                if (xlmns != null && xlmns.equals(namespace)) {
                    parseState = ELEMENT;
                    return;
                }
                break;
            case ELEMENT:
                if (type.equals("instructions")) {
                    resultKind = "instructions";
                    parseState = INSTRUCTIONS;
                }
                // registered only sets the kind; the state stays ELEMENT so the username and
                // password that follow are still collected.
                if (type.equals("registered")) {
                    resultKind = "registered";
                }
                if (type.equals("username")) {
                    parseState = USERNAME;
                }
                if (type.equals("password")) {
                    parseState = PASSWORD;
                }
                if (type.equals("error")) {
                    resultKind = "error";
                    String errorCodeStr = TextUtil.findValue(attributes, "code");
                    // A missing code attribute leaves -1, which buildMessage maps to its generic
                    // text.
                    errorCode = errorCodeStr != null ? Integer.parseInt(errorCodeStr) : -1;
                    parseState = ERROR;
                }
                break;
        }
    }

    public final void onElementEnd(String type) {
        switch (parseState) {
            case ERROR:
                String errorMsg = buildMessage(errorCode);
                resultData.addElement(errorMsg);
                notifyListeners(resultKind);
                parseState = START;
                break;
            case QUERY:
                parseState = START;
                break;
            case PASSWORD:
                // Trace for sender "gw", instructions "I", username "u", password "p": texts
                // gather as [I, u, p], this insert makes [gw, I, u, p], and listeners receive it
                // before the iq end empties it.
                resultData.insertElementAt(from, 0);
                notifyListeners(resultKind);
                parseState = QUERY;
                break;
            case USERNAME:
                parseState = ELEMENT;
                break;
            case INSTRUCTIONS:
                parseState = ELEMENT;
                break;
        }

        // Runs after the switch for every end tag, so the closing iq always clears kind, code and
        // data whatever state was reached.
        if (type.equals("iq")) {
            parseState = START;
            errorCode = -1;
            resultKind = null;
            resultData.removeAllElements();
        }
    }

    public final void onText(String text) {
        switch (parseState) {
            case PASSWORD:
                resultData.addElement(text);
                return;
            case USERNAME:
                resultData.addElement(text);
                return;
            case INSTRUCTIONS:
                resultData.addElement(text);
                return;
        }
    }

    public final void onClose(String closeStr) {
    }

    public final void addListener(DiscoListener discoListener) {
        listeners.addElement(discoListener);
    }

    public final void removeListener(DiscoListener discoListener) {
        listeners.removeElement(discoListener);
    }

    private void notifyListeners(String kind) {
        // Iterates from the end because a listener may remove itself during handleUpdate, as
        // RegisterHandler does; removing the current element then leaves the ones still to visit
        // at the same indices.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            try {
                DiscoListener discoListener = (DiscoListener) listeners.elementAt(i);
                discoListener.handleUpdate(kind, resultData);
            } catch (Exception e) {
                e.printStackTrace();
                // A failing listener is reported in a timed alert over the current screen and the
                // others are still notified.
                MySocial.show(new TimedAlert(null, UiStrings.errorTitle, e.getMessage(), MySocial.getCurrent()));
            }
        }
    }

    private synchronized String buildMessage(int errorCode) {
        BuddyList buddyList = BuddyList.getInstance();
        ContactPresence contactPresence = buddyList.getInfo(from);
        // protocolNames is indexed one below the group's index, e.g. group index 2 selects
        // protocolNames[1].
        String protocolUrl = AppSettings.getInstance().protocolNames[BuddyList.indexOfGroup(contactPresence.host) - 1];
        // The gateway host's contact is removed whatever the error code.
        PresenceHelper.removeContact(contactPresence.host);
        String constructMsg = "";

        switch (errorCode) {
            case 401:
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(UiStrings.authFailed);
                stringBuffer.append(" (");
                // Takes the host up to its first dot in upper case, e.g. "abc.def" gives "ABC".
                stringBuffer.append(contactPresence.host.substring(0, contactPresence.host.indexOf('.')).toUpperCase());
                stringBuffer.append(" : ").append(contactPresence.user).append("). ");
                stringBuffer.append(UiStrings.retryPrefix).append(" ");
                stringBuffer.append(UiStrings.retrySuffix);
                constructMsg = stringBuffer.toString();
                break;
            case 404:
                constructMsg = protocolUrl + " " + UiStrings.serverHint;
                break;
            case 504:
                constructMsg = "Either problem on Gatway server or you signin into other system.";
                break;
            case 501:
                constructMsg = protocolUrl + " " + UiStrings.serverHint;
                break;
            default:
                constructMsg = "Unknown problem occurs on gateway server.";
                break;
        }
        // If the buddy list has entries named after the host, its group is marked unselected and
        // offline and the list listener is notified.
        if ((buddyList.findAllByName(contactPresence.host).size() > 0)) {
            buddyList.getGroup(contactPresence.host).selected = false;
            buddyList.getGroup(contactPresence.host).online = false;
            buddyList.notifyListener();
        }
        return constructMsg;
    }
}
