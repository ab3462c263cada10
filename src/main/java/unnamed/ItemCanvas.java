package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import net.brabenia.mqim.mobile.StatusUpdater;

/**
 * A canvas of UiComponents. Keys go to the ordered list when one exists, while painting always
 * follows insertion order.
 */
public abstract class ItemCanvas extends Canvas {

	// holds all items
	protected Vector items;

	// holds ordered items
	private Vector order;

	// holds painting state
	private boolean painting = false;
	/**
	 * Creates new <code>ItemCanvas</code>.
	 */
	public ItemCanvas() {
		super();

		items = new Vector();
	}
	protected void keyPressed(int keyCode)
	{
		// The first component that consumes the key ends the loop, and null slots are skipped.
		Vector its = (order != null) ? order : items;
		// stop at the first item that consumes the key
		for(int i=0;i<its.size();i++) {
			UiComponent uc=(UiComponent)its.elementAt(i);
			if(uc!=null&&uc.onEvent(keyCode, getGameAction(keyCode), getKeyName(keyCode))) 
				break;
		}
		// Every key press, repeat and release asks a running status updater for an update.
		StatusUpdater updater=StatusUpdater.getInstance(false);
	     if(updater!=null) 
	    	 updater.requestUpdate();
	}
	protected void keyRepeated(int keyCode)
	{
		 
		StatusUpdater updater=StatusUpdater.getInstance(false);
	     if(updater!=null) 
	    	 updater.requestUpdate();
	}
	protected void keyReleased(int keyCode)
	{
		StatusUpdater updater=StatusUpdater.getInstance(false);
	     if(updater!=null) 
	    	 updater.requestUpdate();
	}
	/**
	 * Adds item to the list.
	 * 
	 * @param item
	 *            The item.
	 */

	public final void addItem(final UiComponent item) {
		items.addElement(item);
	}

	/**
	 * Sets items order.
	 * 
	 * @param item
	 *            Item to be added.
	 * @param pos
	 *            Position of adding.
	 */
	public final void setItem(final UiComponent item, final int pos) {
		// On the first call the order vector is sized to the current item count. A pos at or
		// beyond that size throws, including for items added later.
		if (order == null) {
			order = new Vector();
			order.setSize(items.size());
		}
		order.setElementAt(item, pos);
	}

	// inherits javadoc
	protected void paint(final Graphics gr) {
		UiComponent item = null;
		final int w = getWidth();
		final Vector its = items;
		for (int i = 0; i < its.size();) {
			item = (UiComponent) its.elementAt(i);
			if (item != null) {
				final int oldc = gr.getColor();

				// clear item
				gr.setClip(0, 0, w, item.getHeight2());

				paintItem(gr, item, false);
				gr.setColor(oldc);

			}
			i++;
		
		}
		painting = false;
	}

	/**
	 * Paints specified item.
	 * 
	 * @param gr
	 *            The graphics object.
	 * @param item
	 *            Item to be painted.
	 * @param both
	 *            Indicates if both must be painted.
	 */
	protected void paintItem(final Graphics gr, final UiComponent item, final boolean both) {
		// When both is false the item always paints. When both is true it paints only if it
		// consumes a pending repaint.
		if(!both||item.consumeRepaint()) item.paint2(gr);
	}

	// inherits javadoc
	protected void showNotify() {
		super.showNotify();
	}

	// inherits javadoc
	protected void hideNotify() {
		super.hideNotify();
      }
}
