/*
 * Per-account menu for signing in or out, opening settings, toggling offline contacts and choosing
 * presence. The constructor adds five items and, from the account's online flag, shows either
 * sign-in or the sign-out and presence items. handleAction runs the chosen action and repaints the
 * main screen after the sign-out and filter actions. It returns false only when it opens the
 * presence submenu.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

public final class SettingsMenu extends ActionList {

    private boolean canSignOut = true;

    private boolean signedIn = true;

    private boolean busy;

    private ContactList listener;

    private RosterGroup account;

    private SelectorItem signInItem;

    private SelectorItem signOutItem;

    private SelectorItem presenceItem;

    public SettingsMenu(ContactList listener, RosterGroup account) {
        this.listener = listener;
        this.account = account;

        int[] actions = { 1, 2, 3, 4, 5 };
        String[] labels = { "Sign In", "Sign Out", "Settings", "Show/Hide Offine", "Presence" };
        String[] icons = { "/roster-online.png", "/roster-offline.png", "/Setting.png", "/roster-online.png", "/buddy.png" };
        addItems(icons, labels, actions);
        
        // Items are taken by position, which relies on addItems adding them in array order: 0 is
        // sign in, 1 sign out and 4 presence.
        signInItem = (SelectorItem) items.elementAt(0);
        signOutItem = (SelectorItem) items.elementAt(1);
        presenceItem = (SelectorItem) items.elementAt(4);

        boolean signedIn = account.online;
        // canSignOut is computed once here, but sign-in also re-checks the current subscription
        // state.
        canSignOut = PresenceHelper.isSubscribed(account.domain);

        this.signedIn = signedIn;

        if (signedIn) {
            signInItem.setVisible(false);
        } else {
            signOutItem.setVisible(false);

            presenceItem.setVisible(false);
        }
    }

    public final boolean handleAction(int action) {
        switch (action) {
            case 1: {
                // With a subscription for the account's domain, a subscription is sent. Otherwise
                // the account form opens with false, whereas action 3 opens it with true.
                if (PresenceHelper.isSubscribed(account.domain) && canSignOut) {
                    PresenceHelper.sendSubscription(true, account);
                } else {

                    MySocial.show(new AccountForm(account, false));

                }
                return true;
            }
            case 2: {
                if (signedIn) {
                    AlertListener alertListener = new AlertListener(this);

                    // The dialog's result goes to an AlertListener tied to this menu.
                    MySocial.show(new ConfirmDialog("Confirmation", UiStrings.signOutConfirmText, null, alertListener, false));
                }
                break;
            }
            case 3: {
                MySocial.show(new AccountForm(account, true));

                return true;
            }

            case 4: {
                if (listener != null) {
                    ContactList contactList = listener;
                    String host = account.domain;

                    //Now filtering out the contacts 
                    ContactList list = contactList;
                    boolean enabled;
                    for (int j = 0; j < AppSettings.getInstance().allHosts.length; j++) {
                        if (host.equalsIgnoreCase(AppSettings.getInstance().allHosts[j])) {
                            // The filter toggles: a non-zero value is cleared to 0, and 0 becomes
                            // the order of this host's group, cut to a byte. A host not listed in
                            // allHosts leaves the filter unchanged.
                            enabled = list.filter != 0;
                            list.filter = (byte) (enabled ? 0 : new Integer(BuddyList.getInstance().getGroup(host).order).byteValue());
                        }
                    }
                    
                    listener.reload();
                }
                break;
            }

            case 5: {
                SelectorBar selectorBar = ((BaseScreen) MainScreen.getInstance()).getMenuBar();
                selectorBar.setModel(new PresenceMenu(this));
                selectorBar.setActive(true);
                selectorBar.repaint2();
                // Unlike the other actions, this returns false and skips the repaint below,
                // leaving the menu bar showing the presence submenu.
                return false;
            }
        }
        ((Canvas) MainScreen.getInstance()).repaint();
        return true;
    }

    static RosterGroup getAccount(SettingsMenu menu) {
        return menu.account;
    }
}
