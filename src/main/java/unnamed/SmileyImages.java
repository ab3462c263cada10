/*
 * Maps emoticon text to one of ten preloaded images and a matching display label. The static block
 * loads each image path in order, so a table index picks both the image and the label at the same
 * position. Lookups compare case-insensitively and return null for an unmatched image.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

final public class SmileyImages {
	public static String[] smileyTexts = new String[] {":)", ":-)", ":D", ":-D", ":d", ":-d",
		":P",":-P",":p", ":-p", ";)",";-)",":-(",":(",":'(",":-((",
		":((",":$",":-$",":-[",":@",":-@","X-(","I-)","i-)","(S)",":O",":-O"};

	private static String[] imagePaths = {"/happy.png", "/bigsmile.png", "/tongue.png",
		"/wink.png", "/sad.png", "/cry.png", "/embarrassed.png", "/angry.png",
		"/sleep.png", "/surprised.png"};

	private static Vector smileyImages = new Vector();

	private static final String[] smileyLabels = new String[] {"Happy", "Big Smile",
		"Tongue Sticking Out", "Wink", "Sad", "Cry", "Embarrassed", "Angry", "Asleep",
		"Surprised"};

	static {
		for (int i = 0; i < imagePaths.length; i++) {
			smileyImages.addElement(ImageUtil.loadImage(imagePaths[i]));
		}
	}


	/**
	 * Each row pairs a smiley with the decimal index of its image and label; ":-(" parses "4",
	 * giving "/sad.png" and "Sad".
	 */
	private static String smileyIndexTable[][] = {
			// image 1 - happy
		{":)", "0"}, {":-)", "0"}, 

			// image 2 - big smile
		{":D", "1"}, {":-D", "1"},  

			// image 3 - tongue sticking out
		{":P", "2"}, {":-P", "2"},  

			// image 4 - wink
		{";)", "3"}, {";-)", "3"},  

			// image 5 - sad
		{":-(", "4"}, {":(", "4"},  

			// image 6 - cry
		{":'(", "5"}, {":-((", "5"}, {":((", "5"},  

			// image 7 - embarrassed
		{":$", "6"}, {":-$", "6"}, {":-[", "6"},  

			// image 8 - angry
		{":@", "7"}, {":-@", "7"}, {"X-(", "7"},  

			// image 9 - asleep
		{"I-)", "8"}, {"(S)", "8"},  

			// image 10 - surprised
		{":O", "9"}, {":-O", "9"}
	};

	public static Image getSmileyImage(String smiley) {
		Image image = null;
		int index = 0;
		int smileyIndex;

		if ((smileyIndex = indexOfSmiley(smiley.trim())) != -1) {
			image = (Image)smileyImages.elementAt(smileyIndex);
		}

		return image;

	}

	/**
	 * Scans rows in order and stops at the first match, so ":d" matches ":D" and yields 1; returns
	 * -1 when nothing matches.
	 */
	private static int indexOfSmiley(String smiley) {
		int index = -1;

		for (int j = 0; j < smileyIndexTable.length; j++) {
			if (smiley.equalsIgnoreCase(smileyIndexTable[j][0])) {
				index = Integer.parseInt(smileyIndexTable[j][1]);
				break;
			}
		}

		return index;
	}

	/**
	 * The text isn't trimmed here, and an unmatched smiley indexes -1, throwing
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getSmileyLabel(String smiley) {
		return smileyLabels[indexOfSmiley(smiley)];
	}

}
