/*
 * Watches HTTP-binding responses for the session id on the outermost body element, tracking
 * nesting depth through the start and end callbacks.
 */
package unnamed;

import java.util.Vector;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.ServiceListener;

final class SessionParser implements ServiceListener {

    private int depth;
    private HttpBindConnection owner;

    SessionParser(HttpBindConnection owner) {
        this.owner = owner;
        depth = 0;
    }

    public final void onElementEnd(String name) {
        --depth;
    }

    public final void onElementStart(String name, Vector attributes) {
        // depth is checked before the increment, so only a top-level body counts, e.g. in
        // <body><body/></body> the inner one sits at depth 1.
        if (name.equals("body") && depth == 0) {
            String sid = TextUtil.findValue(attributes, "sid");
            // the server may repeat the sid on every response: only the first one opens the session
            if (sid != null && HttpBindConnection.getSid(owner) == null) {
                HttpBindConnection.setSid(owner, sid);
                // The new state is 4 while an account is being created and 1 otherwise.
                HttpBindConnection.getSession(owner).setState(
                        AppSettings.creatingAccount ? 4
                        : 1);
            }
        }
        ++depth;
    }

    public final void onText(String text) {
    }

    public final void onClose(String message) {
    }
}
