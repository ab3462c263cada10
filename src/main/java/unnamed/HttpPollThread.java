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
	private HttpBindConnection session;

	private long interval;

	private boolean running;

	public HttpPollThread(HttpBindConnection httpBindConnection, long paramLong) {
		this.session = httpBindConnection;
		this.running = true;
		this.interval = paramLong;
	}

	public final void run() {
		try {
			while (this.running) {
				StringBuffer localStringBuffer = new StringBuffer();

				String str1 = HttpBindConnection.getSid(this.session) == null ? ""
						: " sid='" + HttpBindConnection.getSid(this.session) + "' ";
				String str3 = "<body rid='" + HttpBindConnection.getRid(this.session)
						+ "' wait='0'" + str1
						+ " xmlns='http://jabber.org/protocol/httpbind'>";
				String str4 = "</body>";

				HttpBindConnection
						.setRid(this.session, HttpBindConnection.getRid(this.session) + 1L);
				localStringBuffer.append(str3);

				for (int i = 0; i < HttpBindConnection.getPending(this.session).size(); i++) {
					localStringBuffer.append((String) HttpBindConnection.getPending(
							this.session).elementAt(i));
				}
				localStringBuffer.append(str4);

				HttpBindConnection.getPending(this.session).removeAllElements();
				try {
					postRequest(localStringBuffer.toString().getBytes("UTF-8"));
				} catch (IOException localIOException) {
					String str2 = "Connection is closed or unavailable. Cannot connect to server! Please try again later."
							+ "HTTP :" + localIOException.getMessage();
					MySocial.show(new TimedAlert(null, "Error", str2, new LoginScreen(), 5000L));
					return;
				}
				Thread.sleep(this.interval);
			}
		} catch (InterruptedException localInterruptedException) {
		}
	}

	private boolean postRequest(byte[] packet) throws IOException {
		HttpConnection httpConnection = null;
		DataInputStream localDataInputStream = null;
		InputStream localInputStream = null;
		OutputStream localOutputStream = null;

		httpConnection = HttpBindConnection.openConnection(
				HttpBindConnection.getHost(this.session),
				HttpBindConnection.getPort(this.session));

		httpConnection.setRequestMethod("POST");
		httpConnection.setRequestProperty("Content-Type",
				"text/xml; charset=utf-8");
		httpConnection.setRequestProperty("Content-Length",
				Integer.toString(packet.length));

		localOutputStream = httpConnection.openOutputStream();
		localOutputStream.write(packet);
		localOutputStream.flush();
		localOutputStream.close();
		if (httpConnection.getResponseCode() != 200) {
			localDataInputStream = httpConnection.openDataInputStream();
			StringBuffer localStringBuffer = new StringBuffer("\n");
			int m;
			while ((m = localDataInputStream.read()) >= 0) {
				localStringBuffer.append((char) m);
			}

			Displayable localDisplayable = MySocial.getCurrent();

			if (!(localDisplayable instanceof TimedAlert)) {
				localDisplayable = new LoginScreen();
			}
			Object localObject4 = new TimedAlert(null, UiStrings.connectionError,
					"Connection Not Available. Status :"
							+ httpConnection.getResponseMessage(), localDisplayable);
			MySocial.show((Displayable) localObject4);
		} else {
			localInputStream = httpConnection.openInputStream();
			try {
				int localObject1;
				while ((localObject1 = localInputStream.read()) >= 0) {
					HttpBindConnection.getSession(this.session).parser
							.feed((char) localObject1);
				}
			} catch (EOFException localObject3) {

			}

			localInputStream.close();
		}

		httpConnection.close();

		return true;
	}

	static boolean postFrom(HttpPollThread httpPollThread, byte[] packet) throws IOException {
		return httpPollThread.postRequest(packet);
	}

	static void stopThread(HttpPollThread session) {
		session.running = false;
		while (session.isAlive()) {
			session.interrupt();
			try {
				Thread.sleep(10L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
	}
}
