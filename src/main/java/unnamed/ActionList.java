/*
 * Keeps an ordered list of SelectorItem entries, each with an image path, a label and an integer
 * code; subclasses decide what each code does in handleAction.
 */
package unnamed;

import java.util.Vector;

public abstract class ActionList {

    protected Vector items;

    public abstract boolean handleAction(int i);

    public ActionList() {
        items = new Vector();
    }

    public final SelectorItem addItem(String imageUrl, String label, int code) {
        SelectorItem s = new SelectorItem(imageUrl, label, code);
        items.addElement(s);
        return s;
    }

    /**
     * Walks the three arrays in step using the length of imageUrl, so label and code must be at
     * least as long; returns the list itself, not a copy.
     */
    protected final Vector addItems(String[] imageUrl, String[] label, int[] code) {
        for (int i = 0; i < imageUrl.length; i++) {
            addItem(imageUrl[i], label[i], code[i]);
        }
        return items;
    }

    public final int size() {
        return items.size();
    }

    public final SelectorItem getItem(int index) {
        return (SelectorItem) items.elementAt(index);
    }
}
