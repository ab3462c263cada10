/*
 * Polls an HTTP-bound XMPP session. On each pass it wraps every queued stanza in one body element,
 * with a rising rid and, once known, the sid. It clears the queue and POSTs the body. The response
 * bytes are fed one by one to the session parser. The connection's state is read and changed
 * through HttpBindConnection's static accessors. An IO failure ends the thread with an alert that
 * leads to the login screen. stopThread sets running to false and waits until the thread has
 * ended.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.LoginScreen;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

final class HttpPollThread extends Thread {
	private HttpBindConnection connection;

	/**
	 * Milliseconds to sleep between polls.
	 */
	private long interval;

	/**
	 * Checked before each poll and cleared only by stopThread.
	 */
	private boolean running;

	public HttpPollThread(HttpBindConnection connection, long interval) {
		this.connection = connection;
		this.running = true;
		this.interval = interval;
	}

	public final void run() {
		try {
			while (this.running) {
				StringBuffer request = new StringBuffer();

				// The sid attribute is left out until the connection has one, as on the very first
				// request.
				String sidAttribute = HttpBindConnection.getSid(this.connection) == null ? ""
						: " sid='" + HttpBindConnection.getSid(this.connection) + "' ";
				String bodyStart = "<body rid='" + HttpBindConnection.getRid(this.connection)
						+ "' wait='0'" + sidAttribute
						+ " xmlns='http://jabber.org/protocol/httpbind'>";
				String bodyEnd = "</body>";

				// Increments the rid after it is written into the body. For example, rid 100 is
				// sent now and 101 goes with the next poll.
				HttpBindConnection
						.setRid(this.connection, HttpBindConnection.getRid(this.connection) + 1L);
				request.append(bodyStart);

				for (int i = 0; i < HttpBindConnection.getPending(this.connection).size(); i++) {
					request.append((String) HttpBindConnection.getPending(
							this.connection).elementAt(i));
				}
				request.append(bodyEnd);

				HttpBindConnection.getPending(this.connection).removeAllElements();
				try {
					postRequest(request.toString().getBytes("UTF-8"));
				} catch (IOException e) {
					// Shows the alert for 5000 ms, then the login screen, and returns, which ends
					// the thread.
					String message = "Connection is closed or unavailable. Cannot connect to server! Please try again later."
							+ "HTTP :" + e.getMessage();
					MySocial.show(new TimedAlert(null, "Error", message, new LoginScreen(), 5000L));
					return;
				}
				// An interrupt during this sleep leaves the loop through the outer catch.
				Thread.sleep(this.interval);
			}
		} catch (InterruptedException e) {
		}
	}

	private boolean postRequest(byte[] packet) throws IOException {
		HttpConnection httpConnection = null;
		DataInputStream errorInput = null;
		InputStream input = null;
		OutputStream output = null;

		httpConnection = HttpBindConnection.openConnection(
				HttpBindConnection.getHost(this.connection),
				HttpBindConnection.getPort(this.connection));

		httpConnection.setRequestMethod("POST");
		httpConnection.setRequestProperty("Content-Type",
				"text/xml; charset=utf-8");
		httpConnection.setRequestProperty("Content-Length",
				Integer.toString(packet.length));

		output = httpConnection.openOutputStream();
		output.write(packet);
		output.flush();
		output.close();
		// On a non-200 reply the error body is read and an alert is shown. The current screen
		// stays next if it is already a TimedAlert; otherwise the login screen comes next.
		if (httpConnection.getResponseCode() != 200) {
			errorInput = httpConnection.openDataInputStream();
			StringBuffer request = new StringBuffer("\n");
			int m;
			while ((m = errorInput.read()) >= 0) {
				request.append((char) m);
			}

			Displayable next = MySocial.getCurrent();

			if (!(next instanceof TimedAlert)) {
				next = new LoginScreen();
			}
			MySocial.show(new TimedAlert(null, UiStrings.connectionError,
					"Connection Not Available. Status :"
							+ httpConnection.getResponseMessage(), next));
		} else {
			input = httpConnection.openInputStream();
			try {
				int ch;
				while ((ch = input.read()) >= 0) {
					HttpBindConnection.getSession(this.connection).parser
							.feed((char) ch);
				}
			} catch (EOFException e) {

			}

			input.close();
		}

		httpConnection.close();

		// Returns true whenever it returns; failures arrive as IOException.
		return true;
	}

	static boolean postFrom(HttpPollThread poller, byte[] packet) throws IOException {
		return poller.postRequest(packet);
	}

	/**
	 * Interrupts every 10 ms until the thread is dead, so a poller blocked in sleep wakes and sees
	 * running set to false.
	 */
	static void stopThread(HttpPollThread poller) {
		poller.running = false;
		while (poller.isAlive()) {
			poller.interrupt();
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
			}
		}
	}
}
