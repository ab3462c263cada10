package net.brabenia.mqim.mobile;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.ImageUtil;
import unnamed.UiComponent;

final class SplashCanvas2 extends UiComponent
{
    
    public SplashCanvas2(SplashCanvas splashCanvas, int width, int height)
    {
        splashCanvas3 = splashCanvas;
        setSize(width, height);
    }

    public final void paint2(Graphics g)
    {
    	g.setFont(SplashCanvas.getFont(splashCanvas3));
		Image img=ImageUtil.loadImage("/VP-Splash-Logo.png");
		int x=(splashCanvas3.getWidth()-img.getWidth())/2;
		int y=(splashCanvas3.getHeight()-
		(SplashCanvas.getFont(splashCanvas3).getHeight()*2+15+img.getHeight()+SplashCanvas.getSoftKeys(splashCanvas3).getHeight2()))/2;
		g.drawImage(img,x,y,20);

		String buildNumber="("+AppSettings.buildVersion+")";
		String version=UiStrings.appName+" "+((MIDlet)MySocial.getInstance()).getAppProperty("MIDlet-Version").trim();
		if(SplashCanvas.getFont(splashCanvas3).stringWidth(version)>=getWidth2()){
			// small proportional font when the version line does not fit
			g.setFont(Font.getFont(0x00000040,0x00000000, Font.SIZE_SMALL));
		}
    	int stringX=(splashCanvas3.getWidth()-SplashCanvas.getFont(splashCanvas3).stringWidth(version))/2;
    	int stringY=y+img.getHeight();

		g.drawString(version,
			stringX+(SplashCanvas.getFont(splashCanvas3).stringWidth(version)>>1),
			stringY,
			Graphics.HCENTER | Graphics.TOP);

		stringY=stringY+(SplashCanvas.getFont(splashCanvas3).getHeight()+5);

		g.drawString(buildNumber,
		stringX+(SplashCanvas.getFont(splashCanvas3).stringWidth(buildNumber)>>1),
		stringY,
		Graphics.HCENTER | Graphics.TOP);

		stringY=stringY+(SplashCanvas.getFont(splashCanvas3).getHeight()+5);

        height = stringY;
    }

	private SplashCanvas splashCanvas3;
}
