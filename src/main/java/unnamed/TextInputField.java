/*
 * Paints a labelled single-line value and, on a key press while focused, opens a full-screen
 * TextBox to edit it. The TextBox's OK and cancel commands come back to commandAction. It stores
 * the new text on OK, returns to the screen that was showing, and passes 0 for OK or 1 otherwise
 * to each added ActionListener. paint2 builds a fresh TextBubble on every call to show the value,
 * masked with asterisks in password mode.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;

public final class TextInputField extends UiComponent implements CommandListener {

    private String text;
    private String title;
    /**
     * Passed to TextBox as its maximum size in characters; inputMode is passed as the TextBox
     * constraints.
     */
    private int constraints;
    private int inputMode = 0;
    private int padding = 2;
    private int fixedWidth = -1;
    private int textColor = AppSettings.textColor;
    private Command okCommand;
    private Command cancelCommand;
    private TextBox textBox;
    private Displayable previousScreen;
    private TextBubble editor;
    /**
     * When true, the TextBox opens empty instead of holding the current text.
     */
    private boolean clearOnOpen = false;
    private boolean focused2 = false;
    private Vector actionListeners;

    public TextInputField(String title, String text, int tab, int indexIsBarIndex, boolean showOptions) {
        // Uses a 128-character limit, constraint 0, no fixed width, and a TextBox that opens empty
        // on each edit.
        this(title, -1, text, 128, 0, null, true);
    }

    public TextInputField(String title, int fixedWidth, String text, int constraints, int mode, ChangeListener listener) {
        this(title, fixedWidth, text, constraints, mode, listener, false);
    }

    private TextInputField(String title, int fixedWidth, String text, int constraints, int mode, ChangeListener listener,
            boolean clearOnOpen) {
        this.title = title;
        this.text = text;
        this.constraints = constraints;
        this.inputMode = mode;
        this.fixedWidth = fixedWidth;
        this.clearOnOpen = clearOnOpen;

        // The height fits one line of the default font plus padding above and below, 2 pixels each
        // by default.
        setHeight(Font.getDefaultFont().getHeight() + (padding << 1));

        addListener(listener);
    }

    public final boolean onEvent(int keyCode, int keyType, String extra) {
        if (isVisible()) {
            // The editor opens only while the field is visible and focused, for digit, '#' or '*'
            // keys or keyType 8, and never for soft keys; the method returns false on every path.
            if (focused && !AppSettings.isSoftKey(keyCode) && (Character.isDigit((char) keyCode) || (keyCode == '#')
                    || (keyCode == '*') || (keyType == 8))) {
                // The screen showing now is remembered so commandAction can return to it.
                previousScreen = MySocial.getDisplay().getCurrent();
                textBox = new TextBox(title, clearOnOpen ? "" : text, constraints, inputMode);

                okCommand = new Command(UiStrings.okLabel, Command.OK, 0);
                cancelCommand = new Command(UiStrings.cancelLabel, Command.CANCEL, 0);

                textBox.addCommand(okCommand);
                textBox.addCommand(cancelCommand);
                textBox.setCommandListener(this);

                MySocial.show(textBox);
            }
        }
        return false;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;

        // paint2 builds a new editor on each call anyway.
        editor = null;
    }

    public final void paint2(Graphics g) {
        if (text == null) {
            text = "";
        }

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        int oldcolor = g.getColor();

        g.setColor(textColor);

        if (title != null) {
            g.drawString(title, 0, padding, Graphics.TOP | Graphics.LEFT);
        }

        editor = new TextBubble(getWidth2(), getHeight2());
        if (focused) {
            editor.focus();
        } else {
            editor.unfocus();
        }
        editor.setTiled(false);

        if (inputMode == TextField.PASSWORD) {
            char[] buf = new char[text.length()];
            for (int i = 0; i < buf.length; i++) {
                buf[i] = '*';
            }
            editor.setText(new String(buf));
        } else {
            editor.setText(text);
        }
        editor.setStyle(isVisible() ? ItemPainter.borderPainter : null);
        editor.padding = 1;

        // Example: a title 40 pixels wide with padding 2 puts the editor at x 42 with width
        // getWidth2() - 42. A non-negative fixedWidth replaces the title width, and no padding is
        // added when the title is null or empty.
        int w = fixedWidth < 0 ? (title == null ? 0 : g.getFont().stringWidth(title)) : fixedWidth;
        int padding1 = title == null || title.length() == 0 ? 0 : this.padding;

        w += padding1;

        editor.setSize(getWidth2() - w, getHeight2() - this.padding);

        g.translate(w, 0);
        editor.paint2(g);
        g.translate(-w, 0);
        g.setColor(oldcolor);
    }

    public final void commandAction(Command c, Displayable d) {
        // Any command other than OK, including cancel, gives result 1 and leaves the text
        // unchanged.
        int result = c == okCommand ? 0 : 1;

        if (c == okCommand) {
            setText(textBox.getString());

            okCommand = null;
            cancelCommand = null;
            textBox = null;
        }

        // Listeners run only after the previous screen is shown again.
        MySocial.show(previousScreen);

        if (actionListeners != null) {
            for (int i = 0; i < actionListeners.size(); i++) {
                ((ActionListener) actionListeners.elementAt(i)).performAction(result);
            }
        }
    }

    public final void addListener(ActionListener listener) {
        if (actionListeners == null) {
            actionListeners = new Vector();
        }

        actionListeners.addElement(listener);
    }
}
