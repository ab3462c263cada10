/*
 * Handles the answer to a logout prompt. Accepting closes the chat connection, ignoring a
 * ConnectionException, and shows a new login screen; declining returns to the main screen.
 */
package unnamed;

import net.brabenia.mqim.mobile.LoginScreen;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.ChatService;

final class LogoutHandler extends Callback {
    LogoutHandler(StatusMenu menu) {
    }

    public final void onAccept() {
        try {
            ChatService.getInstance().close();
        } catch (ConnectionException e) {
        }
        MySocial.show(new LoginScreen());
    }

    public final void onDecline() {
        MySocial.show(MainScreen.getInstance());
    }
}
