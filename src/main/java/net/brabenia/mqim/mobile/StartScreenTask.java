/*
 * A timer task that passes the current display width to MySocial.setState and shows the start
 * screen that MySocial picks. It connects at once when that screen is the login screen and auto
 * sign-in is enabled.
 */
package net.brabenia.mqim.mobile;

import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;

final class StartScreenTask extends TimerTask
{

    StartScreenTask(MySocial parent)
    {
        this.parent = parent;
    }

    public final void run()
    {
		  Displayable displayable=MySocial.getCurrent();
		  MySocial.setState(parent,displayable.getWidth());
		  displayable.getHeight();

		  Displayable myScreen = MySocial.getStartScreen(parent);
	        MySocial.show(myScreen);
	        if((myScreen instanceof LoginScreen) && AppSettings.getInstance().autoSignIn)
	            ((LoginScreen)myScreen).connect();
	}


    private MySocial parent;

}
