/*
 * A thread that refreshes a screen after a 20 ms pause. An ItemCanvas is simply repainted. Any
 * other Displayable is swapped out for a new BaseScreen for another 20 ms and then set current
 * again.
 */
package net.brabenia.mqim.mobile;

import javax.microedition.lcdui.Displayable;

import unnamed.BaseScreen;
import unnamed.ItemCanvas;

final class RepaintThread extends Thread
{

    RepaintThread(Displayable items)
    {
        target = items;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(20L);
        }
        catch(InterruptedException e) { }
        if(target instanceof ItemCanvas)
        {
			ItemCanvas itemCanvas = (ItemCanvas)target;
            itemCanvas.repaint();
            return;
        }
        MySocial.getDisplay().setCurrent(new BaseScreen());
        try
        {
            Thread.sleep(20L);
        }
        catch(InterruptedException e) { }
        MySocial.getDisplay().setCurrent(target);
    }

    private final Displayable target;
}
