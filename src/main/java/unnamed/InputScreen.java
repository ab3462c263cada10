package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

public final class InputScreen extends ActionPanel {
    /** Text input screen that reports back to an action listener */
    private EmoticonMenu input;
    private ActionListener listener;
    private String enteredText;

    public InputScreen(Displayable from, ActionListener listener) {
        nextDisplayable = from;
        input = new EmoticonMenu(this, this);
        this.listener = listener;
        addLabel(UiStrings.smileysLabel);
        setOverlay(input);
        addLabelColored(UiStrings.insertLabel, 0);
        addLabelColored(UiStrings.back, 1);
    }

    protected final void resetLayout() {
        enteredText = input.getInnerWidth();
        listener.performAction(0);
        MySocial.show(nextDisplayable);
    }

    protected final void goBack() {
        listener.performAction(1);
        MySocial.show(nextDisplayable);
    }

    public final String getEnteredText() {
        return enteredText;
    }
}
