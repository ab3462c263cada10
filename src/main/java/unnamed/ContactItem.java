/*
 * Paints a header item for the user's own account. The avatar, status badge, account name and
 * status text are all read from AppSettings.ownAccount at paint time, not from fields of this
 * item. paint2 saves and restores the graphics font and colour. setIcon only toggles the highlight
 * frame.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;

public final class ContactItem extends IconLabelItem {
	private Font font2 = Font.getDefaultFont();

	private boolean highlighted2;

	/**
	 * The inherited width and height fields are set again after the super call.
	 */
	public ContactItem(int aWidth, int aHeight) {
		super(aWidth, aHeight);
		width = aWidth;
		height = aHeight;
	}

	public final void paint2(Graphics graphics) {
		int top = 2;
		int width_ = getWidth2();
		int height_ = getHeight2();
		Font lastFont = graphics.getFont();
		int lastColor = graphics.getColor();
		graphics.setFont(font2);

		GraphicsUtil.drawFooter(graphics, width_, height_);
		int padding = width_ / 10;
		int iconHeight = height_ - 4;
		int iconWidth = height_ - 4;
		int x = padding;
		int y = top;
		int padding_ = padding;
		if (getIcon() != null) {
			Image image = getIcon();
			int width2_ = 0;
			int height2_ = 0;
			int height_imagen = image.getHeight();
			int w_imagen = image.getWidth();
			// Fits the image in a square of height minus 4, keeping its aspect ratio. For example,
			// an item height of 44 and an 80x40 image give 40x20.
			if (height_imagen > w_imagen) {
				width2_ = (int) ((double) w_imagen / (double) height_imagen * (double) iconWidth);
				height2_ = iconWidth;
			} else {
				height2_ = (int) ((double) height_imagen / (double) w_imagen * (double) iconHeight);
				width2_ = iconHeight;
			}
			Image image2 = image;
			// The image is rescaled when the account has its own avatar or the image is larger
			// than the item. Otherwise the default icon is drawn at its own size.
			if (AppSettings.getInstance().ownAccount.hasAvatar || 
					image2.getHeight() > height_ ||
					image2.getWidth() > width_) {
				image2 = ImageScaler.scaleImage(image, width2_, height2_);
			}
			y = (height_ - image2.getHeight()) / 2;
			// x is (padding + height - width) / 4. For example, a width of 240 gives a padding of
			// 24, and a square image gives x = 6.
			int x_ = padding + (image2.getHeight() - image2.getWidth());
			x = x_ >> 2;
			graphics.drawImage(image2, x, y, 20);
			// Places the presence badge near the icon's bottom-right corner.
			GraphicsUtil.drawStatusIcon(graphics, x + image2.getWidth() -14, y
					+ image2.getHeight() -18, 24, 24, getBadge());
			
			// The text column starts 6 px after the icon.
			padding_ += image2.getWidth() + 6;
		}

		graphics.setColor(0x0);
		String string = getSubtext();
		int subtextWidth;
		if (string != null) {
			subtextWidth = font2.stringWidth(string);//innecesario
		}
		String string3 =  AppSettings.getInstance().ownAccount.account;
		if (AppSettings.getInstance().ownAccount.account != null) {
			int top_ = 0;
			// Leaves a right margin of one tenth of the item width.
			int maxWidth = width_ - padding_ - width_/10;
			// Proportional face, bold style, medium size, used for the account name only.
			Font font = Font.getFont(64, 1, 0);
			String ne = TextUtil.truncateText(string3, maxWidth, font);
			graphics.setFont(font);
			GraphicsUtil.drawHighlightedText(graphics, ne, padding_, top_,
					20, AppSettings.titleColor,
					0xa0a0a0, false);
			int f = font.stringWidth(ne);
			graphics.setFont(font2);
		}

		string = getSubtext();
		if (string != null) {
			// The status line sits one default-font height below the top.
			GraphicsUtil.drawHighlightedText(graphics, string, padding_,
					0 + font2.getHeight(), 20, AppSettings.titleColor,
					0xa0a0a0, false);

		}
		
	    // Uses x and y from the icon placement. Without an icon the frame is at (padding, 2).
	    if (highlighted2) {
	        graphics.setColor(AppSettings.titleColor);
	        graphics.drawRect(x, y, iconWidth, iconHeight);
	      }
		
		Action[] objs = TemplateCache.getInstance().get(
				AppSettings.getInstance().ownAccount.getJid());

		graphics.setColor(lastColor);
		graphics.setFont(lastFont);
	}

	public final boolean onEvent(int aE, int paramInt2, String paramString) {
		return false;
	}

	/**
	 * The image argument is ignored; only the highlight flag is kept.
	 */
	public final void setIcon(Image paramImage, boolean paramBoolean) {
		this.highlighted2 = paramBoolean;
	}

	protected final Image getIcon() /* Avatar */{
		Contact localUser = AppSettings.getInstance().ownAccount;
		// Without an avatar the bundled default buddy image is loaded on every call.
		if (!(localUser.hasAvatar))
			return ImageUtil.loadImage("/buddy.png");
		else
			return localUser.getAvatarSource().image;
	}

	/**
	 * The presence value, passed to drawStatusIcon as the badge.
	 */
	public final int getBadge() {//image indicator
		return AppSettings.getInstance().ownAccount.presence;
	}

	protected final String getSubtext() {//status
		return AppSettings.getInstance().ownAccount.statusMessage;
	}

	protected final String getText() {//user
		return AppSettings.getInstance().ownAccount.account;
	}

}
