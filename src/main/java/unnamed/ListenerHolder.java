/*
 * Base for list models that holds the items, Refreshable listeners notified in the order they were
 * added, and a selected index that starts at -1.
 */
package unnamed;

import java.util.Vector;

public abstract class ListenerHolder {

    public Vector items;

    private Vector listeners;

    private int selectedIndex;

    public ListenerHolder() {
        items = new Vector();
        listeners = new Vector();
        selectedIndex = -1;
    }

    protected final void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            ((Refreshable) listeners.elementAt(i)).refresh();
        }
    }

    public final void addListener(Refreshable r) {
        listeners.addElement(r);
    }


    public abstract void select(int index);

    /**
     * Only stores the index; listeners are not notified.
     */
    public final void setSelected(int index) {
        selectedIndex = index;
    }

    public final int getSelected() {
        return selectedIndex;
    }

    public abstract void refresh();
}
