package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

public final class ContactScreen extends BaseScreen {
    private AddBuddyScreen actions;

    public ContactScreen(Displayable parent) {
        nextDisplayable = parent;

        addLabel(UiStrings.addBuddyTitle);

        AddBuddyScreen panel = actions = new AddBuddyScreen(this, this);

        setOverlay(panel);

        addLabelColored(UiStrings.addBuddyLabel, 0);
        addLabelColored(UiStrings.addBuddyBackLabel, 1);
    }

    protected final void resetLayout() {
        actions.submit();
    }

    protected final void getHeight2() {
        MySocial.show(nextDisplayable);
    }
}
