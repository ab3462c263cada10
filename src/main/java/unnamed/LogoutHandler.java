package unnamed;

import net.brabenia.mqim.mobile.LoginScreen;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.XmppSession;

final class LogoutHandler extends Callback {
    LogoutHandler(StatusMenu menu) {
    }

    public final void onAccept() {
        try {
            XmppSession.getInstance().close();
        } catch (ConnectionException e) {
        }
        MySocial.show(new LoginScreen());
    }

    public final void onDecline() {
        MySocial.show(MainScreen.getInstance());
    }
}
