package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

public final class MenuScreen extends BaseScreen {
    private ScrollContainer menu;

    public MenuScreen() {
        menu = new ScrollContainer(this);
        setOverlay(menu);
        addLabelColored(UiStrings.menuBackLabel, 1);
    }

    protected final void getHeight2() {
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
