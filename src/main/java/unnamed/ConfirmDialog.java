package unnamed;

import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.Messages;

public final class ConfirmDialog extends OptionScreen {

    private boolean answered;
    private Callback callback;

    public ConfirmDialog(String title, String text, Image image, Callback callback, boolean isCopy) {
        super(null, title, text, false);
        this.callback = callback;
        addLabelColored(Messages.get("UI_CMD_YES"), 0);
        addLabelColored(Messages.get("UI_CMD_NO"), 1);
    }

    public ConfirmDialog(String title, String text, Image image, Callback callback, String yeslabel, String nolabel, boolean isCopy) {
        super(null, title, text, false);
        this.callback = callback;
        addLabelColored(yeslabel, 0);
        addLabelColored(nolabel, 1);
    }

    protected final synchronized void resetLayout() {
        if (!answered) {
            answered = true;
            callback.onAccept();
        }
    }

    protected final synchronized void getHeight2() {
        if (!answered) {
            answered = true;
            callback.onDecline();
        }
    }

    public final void relayout() {
        resetLayout();
    }
}
