package unnamed;

import net.brabenia.mqim.mobile.XmppSession;

public interface ConnectionListener {

    public void onPresence(XmppSession outputWriter, String id, int type);

    public void onConnected();

    public void onDisconnected();

    public void onError(String str);
}
