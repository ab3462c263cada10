/*
 * Watches parsed stanzas for errors. An error reply with id "reg2" shows a registration alert
 * naming the network of the sending group. An error message from a sender starting with "icq."
 * sets errorState, which lasts until that message element ends.
 */
package unnamed;

import java.util.Vector;

import net.brabenia.mqim.mobile.AbstractStanzaListener;
import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

public final class StanzaErrorHandler extends AbstractStanzaListener {
    /**
     * 1 while inside an error message from an "icq." sender, 0 otherwise.
     */
    private int errorState = 0;

    public final void onElementStart(String name, Vector attributes) {
        String from = TextUtil.findValue(attributes, "from");

        if ("iq".equals(name)) {
            if ("error".equals(TextUtil.findValue(attributes, "type")) &&
                "reg2".equals(TextUtil.findValue(attributes, "id"))) {

                int index = BuddyList.getInstance().indexOfGroup(from);
                // The group index is one more than its protocol name index: group 3 uses
                // protocolNames[2].
                String network = AppSettings.getInstance().protocolNames[index - 1];
                String message = network + UiStrings.registrationErrorText;

                // The alert lasts 2000L and returns to the current screen.
                MySocial.show(new TimedAlert(null, UiStrings.registrationErrorTitle, message, MySocial.getCurrent(), 2000L));
            }
        }

        if ("message".equals(name)) {
            if ("error".equals(TextUtil.findValue(attributes, "type"))) {
                if (from != null) {
                    if (from.startsWith("icq.")) {
                        errorState = 1;
                    }
                }
            }
        }
    }

    public final void onText(String text) {
        if (errorState == 1 && text != null) {
    	    text.indexOf("Authentication Error");
        }
    }

    /**
     * Each message end clears the state, so it never carries over to the next message.
     */
    public final void onElementEnd(String name) {
        if ("message".equals(name)) {
            errorState = 0;
        }
    }
}
