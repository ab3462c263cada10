/*
 * Loads localized OK, cancel and progress labels once, when the class is first initialized, along
 * with a fixed background color value.
 */
package unnamed;

import net.brabenia.mqim.mobile.Messages;

public final class UiStrings {

    public static String okLabel;
    public static String cancelLabel;
    public static String progressLabel;
    public static int backgroundColor;

    static {
        Messages.get("UI_CMD_BACK");
        okLabel = Messages.get("UI_CMD_OK");
        cancelLabel = Messages.get("UI_CMD_CANCEL");
        progressLabel = Messages.get("UI_PROGRESS");
        backgroundColor = -285212673;
    }

    private UiStrings() {
    }
}
