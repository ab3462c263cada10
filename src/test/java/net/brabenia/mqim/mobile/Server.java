package net.brabenia.mqim.mobile;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Test helper: a second XMPP client on the server of this machine, for
 * accounts and for the other side of a conversation.
 */
final class Server {
    private final Socket socket;
    private final StringBuffer received = new StringBuffer();

    Server() throws Exception {
        // This is the XMPP client port of the server on this machine.
        socket = new Socket("127.0.0.1", 5222);
        // Reads give up after 200 ms so that waitFor can check its deadline; the timeout is caught
        // and the loop goes on.
        socket.setSoTimeout(200);
        send("<stream:stream to='localhost' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>");
        waitFor("<stream:stream");
    }

    /** Creates an account by in-band registration. */
    static void register(String user, String password) throws Exception {
        Server server = new Server();
        server.send("<iq type='set' id='r'><query xmlns='jabber:iq:register'><username>" + user
                + "</username><password>" + password + "</password></query></iq>");
        server.waitFor("id='r'");
        server.close();
    }

    /** Signs in as user and sends the initial presence. */
    static Server signIn(String user, String password) throws Exception {
        Server server = new Server();
        server.send("<iq type='set' id='a'><query xmlns='jabber:iq:auth'><username>" + user + "</username><password>"
                + password + "</password><resource>test</resource></query></iq>");
        if (server.waitFor("id='a'").indexOf("type='error'") >= 0) {
            server.close();
            throw new AssertionError(user + " could not sign in");
        }
        // The roster is fetched before the initial presence, so the server treats this session as
        // interested and sends it presence and subscription stanzas.
        server.send("<iq type='get' id='ros'><query xmlns='jabber:iq:roster'/></iq>");
        server.waitFor("id='ros'");
        server.send("<presence/>");
        return server;
    }

    void send(String xml) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write(xml.getBytes("UTF-8"));
        out.flush();
    }

    /** Waits until the server has sent text, and returns all it sent so far. */
    String waitFor(String text) throws Exception {
        return waitFor(text, 0);
    }

    /** Waits until the server has sent text after the first from characters. */
    String waitFor(String text, int from) throws Exception {
        // Each call waits at most 5 s, however long earlier calls took.
        long end = System.currentTimeMillis() + 5000;
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[4096];
        // Received text is never cleared; from lets a caller ignore matches in text that came
        // earlier.
        while (received.indexOf(text, from) < 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the server did not send " + text + ", only " + received);
            }
            try {
                int n = in.read(buffer);
                // At end of stream the loop stops and returns what came, even if text never
                // arrived.
                if (n < 0) {
                    break;
                }
                received.append(new String(buffer, 0, n, "UTF-8"));
            } catch (java.net.SocketTimeoutException e) {
            }
        }
        return received.toString();
    }

    void close() throws Exception {
        socket.close();
    }
}
