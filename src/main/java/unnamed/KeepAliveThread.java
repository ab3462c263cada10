/*
 * Background thread that, after each sleep of interval milliseconds, runs garbage collection and
 * sends a single newline over ChatService, ending quietly on interrupt or a ConnectionException.
 */
package unnamed;

import net.brabenia.mqim.mobile.ChatService;

final class KeepAliveThread extends Thread {

    private long interval;

    public KeepAliveThread(XmppConnection connection, long interval) {
        super("Connection Keep Alive Thread");
        this.interval = interval;
    }

    public final void run() {
        try {
            while (true) {
                sleep(interval);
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
