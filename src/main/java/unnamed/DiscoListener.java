package unnamed;

import java.util.Vector;

/**
 * DiscoListener interface.
 */
public interface DiscoListener {
    /**
     * Called with the chat rooms found by service discovery.
     *
     * @param eventType the kind of update, such as "add"
     * @param value the room jids and names, one after the other
     */
    public void handleUpdate(String eventType, Vector value);
}
