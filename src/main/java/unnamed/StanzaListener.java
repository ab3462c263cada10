/*
 * Receives parse events: element start with its attributes, element end, text, and close with a
 * message.
 */
package unnamed;

import java.util.Vector;

public interface StanzaListener {
    void onElementStart(String name, Vector attributes);

    void onElementEnd(String name);

    void onText(String text);

    void onClose(String message);

}
