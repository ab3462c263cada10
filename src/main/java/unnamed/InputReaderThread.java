/*
 * Reads the XMPP socket one character at a time while the connection is up and feeds each
 * character to the ChatService parser. At end of stream it disconnects and shows the login screen.
 */
package unnamed;

import java.io.IOException;

import net.brabenia.mqim.mobile.LoginScreen;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.ChatService;

final class InputReaderThread extends Thread {
	private XmppConnection connection;

	InputReaderThread(XmppConnection connection, String name) {
		super(name);
		this.connection = connection;
	}

	public final void run() {
		int ch = -1;
		try {
			while (XmppConnection.isConnected(this.connection)) {
				try {
					ch = this.connection.input.read();
				} catch (IOException e) {

					// After a failed read, ch still holds the previous value, and the loop retries
					// while the connection reports itself as connected.
					System.out.println(new StringBuffer(String.valueOf(ch))
							.append(" Char ==").append((char) ch).toString());
					continue;
				}

				/* End of stream: close the session and return to login */
				if ((ch < 0)
						&& (ChatService.getInstance() != null)) {
					ChatService.getInstance().disconnect();
					MySocial.show(new LoginScreen());
					return;
				}
				/* Feed data to parser */
				ChatService.getInstance().parser.feed((char) ch);
			}
		} catch (ConnectionException e) {
		}
	}
}
