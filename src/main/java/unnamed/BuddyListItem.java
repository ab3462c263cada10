/*
 * Draws one contact row in a list. update sets the contact and whether the row is selected, and
 * select sets the row width. draw then lays out the selection box, the avatar, the name, the
 * status text and an action indicator from the TemplateCache. The row height comes from getCount,
 * which both draw and any outside caller share. It grows with the status line and with the number
 * of cached actions for the contact's jid.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.ContactEntry;

public final class BuddyListItem implements Renderable {
	/**
	 * Built once when the class loads, at 80% of the default font height on each side. For
	 * example, a font height of 20 gives a 16x16 icon.
	 */
	private static Image alertIcon = ImageUtil.scaleImage(
			ImageUtil.loadImage("/alert.png"),
			(int) ((double) Font.getDefaultFont().getHeight() * 0.8D),
			(int) ((double) Font.getDefaultFont().getHeight() * 0.8D));
	private ContactEntry buddy;
	private int width;
	private boolean selected;

	/**
	 * Stores the width that draw uses. Until this is called the width is 0.
	 */
	public final void select(int width) {
		this.width = width;
	}

	/**
	 * The object must be a ContactEntry, or the cast throws ClassCastException.
	 */
	public final void update(Object object, boolean flag) {
		this.buddy = (ContactEntry) object;
		this.selected = flag;
	}

	/**
	 * Starts at one row and becomes two when the status message is not blank. It then takes the
	 * count of non-null cached actions if that is larger. For example, a status plus 3 actions
	 * gives 3 rows.
	 */
	private int getRowCount() {
		Action[] objs = TemplateCache.getInstance().get(buddy.getJid());
		int rc = 1;

		if (buddy.statusMessage != null
				&& buddy.statusMessage.trim().length() > 0) {
			rc = 2;
		}

		if (objs != null) {
			int amount = 0;
			for (int i = 0; i < objs.length; i++) {
				if (objs[i] != null) {
					amount++;
				}
			}

			rc = amount > rc ? amount : rc;
		}
		return rc;
	}

	public final int getCount() {
		// Each row is the font height plus 5 px. For example, font height 16 and 2 rows give 42.
		return (Font.getDefaultFont().getHeight() + 5) * getRowCount();
	}

	public final void draw(Graphics paramGraphics) {
		int paramWidth = width;
		int n4 = getCount();

		/*
		 * Contact item box
		 */
		if (selected) {
			GraphicsUtil.drawBanner(paramGraphics, paramWidth - 2, n4);
		}
		paramGraphics.setColor(this.selected ? 0 : 0xa0a0a0);
		paramGraphics.drawRect(1, 1, paramWidth - 2, n4 - 1);

		paramGraphics.setColor(this.selected ? AppSettings.titleColor
				: AppSettings.textColor);

		/*
		 * Buddy Image
		 */

		Font font = paramGraphics.getFont();
		// Proportional face, plain style, small size. Every label in the row is measured with this
		// font.
		Font font2 = Font.getFont(64, 0, 8);
		paramGraphics.setFont(font2);

		// n3 is the running x position for the text. It starts at half the small font height and
		// moves past the avatar plus a 2 px gap.
		int n3 = font2.getHeight() / 2;
		Image image = buddy.getAvatar();
		if (image != null) {
			// Anchor 20 is TOP|LEFT. The avatar is centred vertically in the full row height.
			paramGraphics
					.drawImage(image, n3, (getCount() - image.getHeight()) / 2,
							20);
			n3 += image.getWidth() + 2;
		}

		/*
		 * Text
		 */
		String paramString = buddy.account;
		int n3_;
		n3_ = n3;

		Action[] arrayOfObject = TemplateCache.getInstance().get(
				buddy.getJid());

		int amount = 0;
		Action[] objs = TemplateCache.getInstance().get(buddy.getJid());
		if (objs != null) {
			for (int paramString2 = 0; paramString2 < objs.length; paramString2++) {
				if (objs[paramString2] != null) {
					amount++;
				}
			}
		}

		int emptyRowSize;
		if (amount > 0) {
			int t = getRowCount();
			// One row's height is scaled by 1.4, after integer division. For example, n4=42 and
			// t=2 give 21*1.4, which is 29.
			emptyRowSize = (int) (n4 / t * 1.4D);

			/*
			 * Message indicator
			 */
			IconGrid image2 = null;
			image2 = new HeaderItem(1, t, paramString);
			image2.removeSpacing(0);
			if (arrayOfObject[1] != null) {
				image2.setCell(1, "/chat-session.png", 0, 0);
			}

			image2.setOffset(paramWidth - image2.getWidth2(), (n4 - n4) / 2);

			int xo = paramGraphics.getTranslateX();
			int yo = paramGraphics.getTranslateY();
			// Clears the translation so the indicator is placed at absolute coordinates, with xo
			// and yo added back by hand. The translate at 133 restores it before the alert icon is
			// drawn.
			paramGraphics.translate(-xo, -yo);
			paramGraphics
					.drawImage(image2.scaleImage(emptyRowSize, n4),
							paramWidth - emptyRowSize + xo, (n4 - n4) / 2
									+ yo, 20);

			paramGraphics.translate(xo, yo);
			// Anchor 24 is TOP|RIGHT, so the icon's right edge sits at the left edge of the
			// indicator column.
			paramGraphics.drawImage(alertIcon, paramWidth - emptyRowSize,
					(n4 - alertIcon.getHeight()) / 2, 24);
		} else {
			emptyRowSize = 0;
		}

		int emptyRowSize_ = emptyRowSize;

		/* Greyed out items */
		if (((!(this.selected)) && buddy.presence == 5)) {
			paramGraphics.setColor(0xa0a0a0);
		}

		// Width left for text between the avatar and the indicator column.
		int emptyRowSize2_ = paramWidth - n3 - emptyRowSize_;

		/*
		 * Buddy Name
		 */
		if (buddy.account != null) {
			String paramString2 = buddy.account;
			int n6;

			if (buddy.statusMessage != null
					&& buddy.statusMessage.trim().length() > 0) {
				// With a status line the name is centred in the top half of the row. For example,
				// n4=42 and a font height of 14 give (21-14)/2, which is 3.
				n6 = (n4 / 2 - font2.getHeight()) / 2;
			} else {
				n6 = (n4 - font2.getHeight()) / 2;
			}

			Image image2 = ImageUtil.loadImageScaled("/chat-session.png",
					font2.getHeight());
			// Reserves the width of the chat-session icon so the icon still fits after the
			// truncated name.
			paramString2 = TextUtil.truncateText(paramString2, emptyRowSize2_
					- image2.getWidth(), font2);
			int n7;
			n7 = paramGraphics.getFont().stringWidth(paramString2);
			paramGraphics.drawString(paramString2, n3_, n6, 20);

			/* Pending buddies from another host */
			if (!(buddy.host.equals(AppSettings.host))
					&& buddy.presence == 5) {
				ContactRoster.getInstance().removeContact(buddy.getJid());
			}

			// The icon is drawn right after the name only while the jid is still in the roster. A
			// contact removed just above gets no icon.
			if (ContactRoster.getInstance().getContact(buddy.getJid()) != null) {

				paramGraphics.drawImage(image2, n3_ + n7, n6, 20);
			}
		}

		/* Buddy Status */
		int n8 = paramWidth - n3 - emptyRowSize_;

		if (buddy.statusMessage != null) {
			// The status line is centred in the bottom half: it starts at n9, plus half of what is
			// left after the font height.
			int n9 = getCount() / 2;
			Image image2 = ImageUtil.loadImageScaled("/chat-session.png",
					font2.getHeight());
			String status = TextUtil.truncateText(TextUtil.unescapeXml(buddy.statusMessage),
							n8 - image2.getWidth(), font2);
			paramGraphics.drawString(status, n3_, n9 + (n9 - font2.getHeight())
					/ 2, 20);
		}

		// Restores the font that the caller had set.
		paramGraphics.setFont(font);
	}
}
