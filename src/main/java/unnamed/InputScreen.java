/*
 * Hosts an EmoticonMenu and reports the user's choice to an ActionListener: insert stores the
 * chosen text and calls performAction(0), back calls performAction(1), and both then show the
 * screen it came from.
 */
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
        setTitle(UiStrings.smileysLabel);
        setContent(input);
        setSoftKeyLabel(UiStrings.insertLabel, 0);
        setSoftKeyLabel(UiStrings.back, 1);
    }

    protected final void leftSoftKeyPressed() {
        // The text is stored before the callback so the listener can read it through
        // getEnteredText during performAction(0).
        enteredText = input.getInnerWidth();
        listener.performAction(0);
        MySocial.show(nextDisplayable);
    }

    protected final void goBack() {
        listener.performAction(1);
        MySocial.show(nextDisplayable);
    }

    /**
     * Null until the insert key has been pressed.
     */
    public final String getEnteredText() {
        return enteredText;
    }
}
