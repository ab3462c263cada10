/*
 * Opens a plain TCP socket to an XMPP server, writes the XML declaration and the opening stream
 * tag addressed to that server, then starts a reader thread and a timer thread. send writes each
 * string as UTF-8 and flushes it under the object's lock. closeStream must run before disconnect
 * for its closing tags to be written, since disconnect stops the timer and closes the streams and
 * socket.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.ChatService;

public final class XmppConnection implements ConnectionListener {

    private SocketConnection socket;
    /**
     * Created with this connection and 120000 ms; a Thread can be started only once, so connect
     * can reach start only once per instance.
     */
    private KeepAliveThread timeoutTimer = new KeepAliveThread(this, 120000L);
    DataInputStream input;
    private DataOutputStream output;
    private ChatService listener;
    private boolean connected;

    public final void connect(final ChatService listener, final String server, final int port) {
        try {
            if (port == 80) {
                // fail stays true if the probe itself throws, so that IOException is swallowed and
                // the socket is opened; only the IOException thrown after a clean close is
                // rethrown.
                boolean fail = true;

                // on port 80 a successful probe connection aborts with an IOException
                try {
                    ((Connection) HttpBindConnection.openConnection(server, port)).close();
                    fail = false;
                    throw new IOException();
                } catch (IOException e) {
                    if (!fail) {
                        throw e;
                    }
                }
            }

            this.listener = listener;
            this.socket = (SocketConnection) Connector.open("socket://" + server + ":" + port);

            // DELAY 0 turns off the delaying of small writes; LINGER 2 lets close wait up to two
            // seconds for unsent data.
            this.socket.setSocketOption(SocketConnection.DELAY, 0);
            this.socket.setSocketOption(SocketConnection.LINGER, 2);

            input = socket.openDataInputStream();
            output = socket.openDataOutputStream();
            output.write("<?xml version='1.0' encoding='UTF-8'?>\n".getBytes("UTF-8"));
            output.flush();

            output.write(TextUtil.formatOne("<stream:stream to='?' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>\n", server).getBytes("UTF-8"));
            output.flush();
            this.listener.setState(AppSettings.creatingAccount ? 4 : 1);
            this.connected = true;

            (new InputReaderThread(this, "Incoming Message Handling Thread")).start();
            this.timeoutTimer.start();
        } catch (Throwable t) {
            // Checked exceptions leave through rethrow, so connect declares none yet can still
            // throw IOException.
            throw rethrow(t);
        }
    }

    public final void closeStream() {
        this.send("<presence type='unavailable'></presence>");
        this.send("</stream:stream>");
    }

    public final void disconnect() {
        try {
            do {
                // The timer is interrupted again every 100 ms until its thread has ended.
                timeoutTimer.interrupt();

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            } while (timeoutTimer.isAlive());

            timeoutTimer = null;
            this.connected = false;

            if (output != null) {
                output.close();
            }

            if (input != null) {
                input.close();
            }

            listener = null;
            ((Connection) socket).close();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Synchronized so strings from different threads are written whole, one after another.
     */
    public synchronized final void send(String message) {
        try {
            output.write(message.getBytes("UTF-8"));
            output.flush();
        } catch (IOException e) {
        }

    }

    /**
     * Reports the flag that connect sets and disconnect clears.
     */
    static boolean isConnected(XmppConnection xmppConnection) {
        return xmppConnection.connected;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
