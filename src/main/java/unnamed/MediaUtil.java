/*
 * Holds static device-capability probes and a helper that moves a Scorer within a vector.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.media.Manager;

public class MediaUtil {

	/**
	 * Matches the argument as a case-insensitive substring of microedition.platform. Returns false
	 * when the property is absent.
	 */
	public static boolean isPlatform(String paramString) {
		String str;
		if (((str = System.getProperty("microedition.platform")) == null)|| (str.toLowerCase().indexOf(paramString.toLowerCase()) == -1)) {
			return false;
		}
		return true;
	}

	/**
	 * Only moves an element that is already in the vector; otherwise it returns false and changes
	 * nothing. The removed element goes before the first element it scores at 0 or below, or at
	 * the end. For example, in [a,b,c] with b.score(a)>0 and b.score(c)<=0, the result is [a,b,c].
	 */
	public static boolean insertSorted(Vector paraml, Scorer paramScorer) {
		if (paraml.removeElement(paramScorer)) {
			for (int m = 0; m < paraml.size(); m++) {
				if (paramScorer
						.score((Scorer) paraml.elementAt(m)) <= 0) {
					paraml.insertElementAt(paramScorer, m);
					return true;
				}
			}
			paraml.addElement(paramScorer);
			return true;
		}
		return false;
	}
	public static boolean canPlayMp3() {
		boolean bool = true;
		try {
			// Tries to build a player on the bundled Bell.mp3; any exception means no MP3 support.
			Manager.createPlayer(MediaUtil.class.getResourceAsStream("/Bell.mp3"), "audio/mpeg").close();
		} catch (Exception e) {
			bool = false;
		}
		return bool;
	}

	public static boolean classExists(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static Vector getCaptureLocators() {
		String[] locatorArray = { "capture://devcam0", "capture://video", "capture://devcam1", "capture://image" };
		Vector locatorVector = new Vector();

		boolean snapshotSupported = System.getProperty("video.snapshot.encodings") != null;

		// Probing happens only when video.snapshot.encodings is set. Each locator that yields a
		// player is kept, in array order.
		for (int i = 0; (snapshotSupported) && (i < locatorArray.length); i++) {
			try {
				Manager.createPlayer(locatorArray[i]).close();
				locatorVector.addElement(locatorArray[i]);
			} catch (Exception localException) {
			}
		}
		return locatorVector;
	}

}
