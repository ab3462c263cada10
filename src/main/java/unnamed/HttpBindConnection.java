/*
 * Carries chat traffic over HTTP binding: connect stores the session and target, attaches a
 * SessionParser and starts an HttpPollThread. send only queues data in pending. The private sid,
 * rid, pending vector, host, port and session are reached by other classes of the package through
 * the static accessors.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import net.brabenia.mqim.mobile.ChatService;

public final class HttpBindConnection implements ConnectionListener {
    private String host;
    private int port;
    private String sid;
    /**
     * The request id starts at a random value and goes up by one with each request built here.
     */
    private long rid = Math.abs(new Random().nextLong());
    private Vector pending = new Vector();
    private HttpPollThread poller;
    private ChatService session;

    public final void connect(ChatService session, String host, int port) {
        this.session = session;
        this.host = host;
        this.port = port;

        session.addListener(new SessionParser(this));
        poller = new HttpPollThread(this, 5000L);
        poller.start();
    }

    /**
     * The sid attribute is added only once a sid is known. The current rid goes into the body and
     * is then incremented, so the next request gets a new id. The terminate body carries an
     * unavailable presence, and a post failure is only printed.
     */
    public final void closeStream() {
        String sidStr = sid == null ? "" : " sid='" + sid + "' ";
        String body = "<body rid='" + (rid++) + "' wait='0'" + sidStr + "type='terminate' xmlns='http://jabber.org/protocol/httpbind'>";
        body += "<presence type='unavailable' xmlns='jabber:client'/>";
        body += "</body>";
        try {
            HttpPollThread.postFrom(poller, body.getBytes());
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public final void disconnect() {
        HttpPollThread.stopThread(poller);
    }

    public final void send(String data) {
        pending.addElement(data);
    }

    public static HttpConnection openConnection(String host, int port) throws IOException {
        return (HttpConnection) Connector.open("http://" + host +
            ":" + port + "/http-bind/", Connector.READ_WRITE, false);
    }

    static String getSid(HttpBindConnection g) {
        return g.sid;
    }

    static long getRid(HttpBindConnection g) {
        return g.rid;
    }

    static void setRid(HttpBindConnection g, long l) {
        g.rid = l;
    }

    static Vector getPending(HttpBindConnection g) {
        return g.pending;
    }

    static String getHost(HttpBindConnection g) {
        return g.host;
    }

    static int getPort(HttpBindConnection g) {
        return g.port;
    }

    static ChatService getSession(HttpBindConnection g) {
        return g.session;
    }

    static void setSid(HttpBindConnection g, String str) {
        g.sid = str;
    }

}
