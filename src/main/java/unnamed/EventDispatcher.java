/*
 * Fans out named events to registered listeners in the order they were added.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;

import net.brabenia.mqim.mobile.AbstractStanzaListener;
import net.brabenia.mqim.mobile.MySocial;

public class EventDispatcher extends AbstractStanzaListener {

    private Vector listeners;

    public EventDispatcher() {
        listeners = new Vector();
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    public final void addListener(EventListener listener) {
        listeners.addElement(listener);
    }

    public final void removeListener(EventListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Each listener gets its own try block, so one that throws only produces an alert with its
     * message and the remaining listeners still run.
     */
    public final void dispatchEvent(String name, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            try {
                EventListener listener = (EventListener) listeners.elementAt(i);
                listener.onChange(name, data);
            } catch (Exception e) {
                MySocial.show(new Alert(e.getMessage()));
            }
        }
    }
}
