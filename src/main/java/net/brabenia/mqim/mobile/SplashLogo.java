/*
 * Paints the splash logo centred across the canvas, with the application's name and version on one
 * line and the build label on the next. The vertical position centres the image, two text lines, a
 * 15-pixel gap and the soft key bar together.
 */
package net.brabenia.mqim.mobile;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;
import unnamed.UiComponent;

final class SplashLogo extends UiComponent
{
    
    public SplashLogo(SplashCanvas splashCanvas, int width, int height)
    {
        canvas = splashCanvas;
        setSize(width, height);
    }

    public final void paint2(Graphics g)
    {
    	g.setFont(SplashCanvas.getFont(canvas));
		// The image is loaded again on every paint.
		Image img=ImageUtil.loadImage("/VP-Splash-Logo.png");
		int x=(canvas.getWidth()-img.getWidth())/2;
		// For example, canvas height 320, font height 16, image height 100 and soft key height 40
		// give a block of 32+15+100+40 = 187, so y = (320-187)/2 = 66.
		int y=(canvas.getHeight()-
		(SplashCanvas.getFont(canvas).getHeight()*2+15+img.getHeight()+SplashCanvas.getSoftKeys(canvas).getHeight2()))/2;
		g.drawImage(img,x,y,20);

		String buildNumber="("+AppSettings.buildVersion+")";
		String version=UiStrings.appName+" "+MySocial.getInstance().getAppProperty("MIDlet-Version").trim();
		// Only the graphics font changes here. Widths and heights below are still measured with
		// the canvas font.
		if(SplashCanvas.getFont(canvas).stringWidth(version)>=getWidth2()){
			// small proportional font when the version line does not fit
			g.setFont(Font.getFont(0x00000040,0x00000000, Font.SIZE_SMALL));
		}
    	int stringX=(canvas.getWidth()-SplashCanvas.getFont(canvas).stringWidth(version))/2;
    	int stringY=y+img.getHeight();

		// stringX plus half the text width is the canvas centre, which the HCENTER anchor needs.
		g.drawString(version,
			stringX+(SplashCanvas.getFont(canvas).stringWidth(version)>>1),
			stringY,
			Graphics.HCENTER | Graphics.TOP);

		stringY=stringY+(SplashCanvas.getFont(canvas).getHeight()+5);

		g.drawString(buildNumber,
		stringX+(SplashCanvas.getFont(canvas).stringWidth(buildNumber)>>1),
		stringY,
		Graphics.HCENTER | Graphics.TOP);

		stringY=stringY+(SplashCanvas.getFont(canvas).getHeight()+5);

        // Records the bottom of the second line plus its 5-pixel gap as the component's height.
        height = stringY;
    }

	private SplashCanvas canvas;
}
