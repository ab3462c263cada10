package net.brabenia.mqim.mobile;

import java.util.Vector;

public abstract class AbstractStanzaListener
    implements ServiceListener
{

    public AbstractStanzaListener()
    {
    }

    public void onStanza(String name, Vector attrs)
    {
    }

    public void onStanzaStart(String name)
    {
    }

    public void onError(String text)
    {
    }

    public void onClose(String result)
    {
    }
}
