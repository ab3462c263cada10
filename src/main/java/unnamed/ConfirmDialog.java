/*
 * Yes/no dialog that sends the left soft key and FIRE to the callback's onAccept, and the right
 * soft key to onDecline.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.Messages;

public final class ConfirmDialog extends OptionScreen {

    /**
     * Set by the first answer; both key handlers are synchronized and check it, so the callback
     * fires at most once even if both keys arrive.
     */
    private boolean answered;
    private Callback callback;

    public ConfirmDialog(String title, String text, Image image, Callback callback, boolean isCopy) {
        super(null, title, text, false);
        this.callback = callback;
        // Index 0 labels the left soft key and 1 the right, matching the accept and decline
        // handlers below.
        setSoftKeyLabel(Messages.get("UI_CMD_YES"), 0);
        setSoftKeyLabel(Messages.get("UI_CMD_NO"), 1);
    }

    public ConfirmDialog(String title, String text, Image image, Callback callback, String yeslabel, String nolabel, boolean isCopy) {
        super(null, title, text, false);
        this.callback = callback;
        setSoftKeyLabel(yeslabel, 0);
        setSoftKeyLabel(nolabel, 1);
    }

    protected final synchronized void leftSoftKeyPressed() {
        if (!answered) {
            answered = true;
            callback.onAccept();
        }
    }

    protected final synchronized void rightSoftKeyPressed() {
        if (!answered) {
            answered = true;
            callback.onDecline();
        }
    }

    public final void firePressed() {
        leftSoftKeyPressed();
    }
}
