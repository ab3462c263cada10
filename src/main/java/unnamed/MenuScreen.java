/*
 * Screen listing menu entries in a scroll container, each linked to its own screen, with a back
 * soft key.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

public final class MenuScreen extends BaseScreen {
    private ScrollContainer menu;

    public MenuScreen() {
        menu = new ScrollContainer(this);
        setContent(menu);
        setSoftKeyLabel(UiStrings.menuBackLabel, 1);
    }

    protected final void rightSoftKeyPressed() {
        // Goes back to nextDisplayable when one is set, otherwise to the main screen.
        MySocial.show(nextDisplayable == null ? (Displayable) MainScreen
                .getInstance()
                : (Displayable) nextDisplayable);
    }

    public final void addPanel(String label, Displayable screen) {
        ListItem item = new ListItem(label);
        item.setScreen(screen);
        menu.addItem2(item);
    }

}
