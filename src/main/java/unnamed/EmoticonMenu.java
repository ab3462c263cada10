/*
 * Scrollable menu that lists a fixed set of emoticon codes, each shown with the label and image
 * SmileyImages gives for it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

final class EmoticonMenu extends ScrollContainer {
    private String[] emoticons = new String[] {":)", ":D", ":P", ";)", ":(", ":'(", ":$", ":@", "(S)", ":O"};
    private ListItem[] emoticonItems = new ListItem[emoticons.length];

    public EmoticonMenu(InputScreen inputScreen, Canvas canvas) {
        super(canvas);
        refresh();
    }

    private synchronized void refresh() {
        // A NullPointerException stops filling the list, leaving earlier items added and later
        // ones absent.
        try {
            for(int i=0; i<emoticons.length; i++) {
                emoticonItems[i] = new ListItem(SmileyImages.getSmileyLabel(emoticons[i]), null, SmileyImages.getSmileyImage(emoticons[i]));
                addItem2(emoticonItems[i]);
            }
        }catch(NullPointerException e) {
        }
    }

    /**
     * Returns the code of the focused entry, e.g. ":D" at index 1; indexes line up because items
     * are added in array order.
     */
    public final String getInnerWidth() {
        return emoticons[focusIndex];
    }
}
