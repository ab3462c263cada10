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

    public final void addListener(ChangeListener2 changeListener2) {
        listeners.addElement(changeListener2);
    }

    public final void removeListener(ChangeListener2 changeListener2) {
        listeners.removeElement(changeListener2);
    }

    public final void dispatchEvent(String name, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            try {
                ChangeListener2 changeListener2 = (ChangeListener2) listeners.elementAt(i);
                changeListener2.onChange(name, data);
            } catch (Exception e) {
                MySocial.show(new Alert(e.getMessage()));
            }
        }
    }
}
