/*
 * A lazily created singleton thread that wakes every two seconds until it is asked to stop.
 * stopUpdates sets the stop flag and keeps interrupting and waiting 10 ms until the thread is no
 * longer alive. It then clears the singleton, so the next getInstance(true) creates a new thread.
 */
package net.brabenia.mqim.mobile;

import unnamed.ItemCanvas;

public final class StatusUpdater extends Thread
{
    private boolean updatePending;
    private boolean stopRequested;
    private static StatusUpdater instance = null;


    private StatusUpdater()
    {
        super("Online Status Update Thread");
    }

    /**
     * getInstance(false) returns null when no thread exists, so callers can check for one without
     * creating it.
     */
    public static synchronized StatusUpdater getInstance(boolean create)
    {
        if(instance == null && create)
            instance = new StatusUpdater();
        return instance;
    }

    public final void stopUpdates()
    {
        stopRequested = true;
        while(isAlive())
        {
            // Interrupting cuts the two-second sleep short, so the loop reaches its stop check
            // without waiting.
            interrupt();
            try
            {
                Thread.sleep(10L);
            }
            catch(InterruptedException _ex) { }
        }

        instance = null;
    }

    public final void run()
    {

        do
        {
            if(stopRequested)
                break;
            try
            {
                Thread.sleep(2000L);
                if(MySocial.getCurrent() instanceof ItemCanvas)
                {
                    if(updatePending)
                    {
                    }
                    continue;
                }
            }
            catch(InterruptedException _ex) { }
        } while(true);
    }

    public final void requestUpdate()
    {
        updatePending = true;
    }

}
