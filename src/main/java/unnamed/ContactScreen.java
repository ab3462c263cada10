/*
 * Screen for adding a buddy: it wraps an AddBuddyScreen panel, the left soft key submits that
 * panel, and the right soft key goes back to the displayable it was opened from.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

public final class ContactScreen extends BaseScreen {
    private AddBuddyScreen actions;

    public ContactScreen(Displayable parent) {
        nextDisplayable = parent;

        setTitle(UiStrings.addBuddyTitle);

        AddBuddyScreen panel = actions = new AddBuddyScreen(this, this);

        setContent(panel);

        setSoftKeyLabel(UiStrings.addBuddyLabel, 0);
        setSoftKeyLabel(UiStrings.addBuddyBackLabel, 1);
    }

    protected final void leftSoftKeyPressed() {
        actions.submit();
    }

    protected final void rightSoftKeyPressed() {
        MySocial.show(nextDisplayable);
    }
}
