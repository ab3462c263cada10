package unnamed;

import net.brabenia.mqim.mobile.ChatService;

final class KeepAliveThread extends Thread {

    private long value;

    public KeepAliveThread(XmppConnection connection, long value) {
        super("Connection Keep Alive Thread");
        this.value = value;
    }

    public final void run() {
        try {
            while (true) {
                sleep(value);
                System.gc();
                ChatService.getInstance().send("\n");
            }
        } catch (InterruptedException e) {
            return;
        } catch (ConnectionException e) {
            return;
        }
    }
}
