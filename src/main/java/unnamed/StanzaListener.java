package unnamed;

import java.util.Vector;

public interface StanzaListener {
    void onStanza(String name, Vector attributes);

    void onStanzaStart(String name);

    void onError(String message);

    void onClose(String message);

}
