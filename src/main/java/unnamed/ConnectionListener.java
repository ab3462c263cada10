package unnamed;

import net.brabenia.mqim.mobile.ChatService;

public interface ConnectionListener {

    public void onPresence(ChatService outputWriter, String id, int type);

    public void onConnected();

    public void onDisconnected();

    public void onError(String str);
}
