/*
 * Base ServiceListener whose element, text and close callbacks all do nothing, so subclasses
 * override only the callbacks they need.
 */
package net.brabenia.mqim.mobile;

import java.util.Vector;

public abstract class AbstractStanzaListener
    implements ServiceListener
{

    public AbstractStanzaListener()
    {
    }

    public void onElementStart(String name, Vector attrs)
    {
    }

    public void onElementEnd(String name)
    {
    }

    public void onText(String text)
    {
    }

    public void onClose(String result)
    {
    }
}
