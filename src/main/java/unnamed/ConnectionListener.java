/*
 * Transport contract: connect a chat session to a host and port, send raw data, close the stream
 * and disconnect.
 */
package unnamed;

import net.brabenia.mqim.mobile.ChatService;

public interface ConnectionListener {

    public void connect(ChatService session, String host, int port);

    public void closeStream();

    public void disconnect();

    public void send(String data);
}
