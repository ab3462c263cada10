/*
 * Full-screen splash holding a logo and a marquee prompt, which switches to the given next screen
 * on any key press. paint fills the background with the foreground color, then sets the title
 * color before the base class draws the items.
 */
package net.brabenia.mqim.mobile;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.MarqueeText;
import unnamed.ScrollCanvas;

public final class SplashCanvas extends ScrollCanvas {
    private Displayable next;
    private MarqueeText softKeys;
    private SplashLogo logo;
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	
	public SplashCanvas(Displayable next) {
		super();
		this.next = next;
		setFullScreenMode(true);
		final int w = getWidth();
		final int h = getHeight();
		logo = new SplashLogo(this, w, h);

        softKeys = new MarqueeText(this, UiStrings.splashPrompt, 1);
        softKeys.setColor(AppSettings.titleColor);
				
		addItem(logo);
        addItem(softKeys);				
	}
    
	protected final void paint(Graphics graphics) {
		graphics.setColor(AppSettings.foregroundColor);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.setColor(AppSettings.titleColor);
		super.paint(graphics);
	}

	public final void keyPressed(int keyCode) {
		MySocial.show(next);
	}

	/**
	 * Package-level static accessors to the private font and prompt text.
	 */
	static Font getFont(SplashCanvas canvas) {
		return canvas.font;
	}

	static MarqueeText getSoftKeys(SplashCanvas canvas) {
		return canvas.softKeys;
	}
}
