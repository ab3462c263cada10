/*
 * Confirmation callback for an account form: accepting saves, updates the account and goes home;
 * declining reopens the form.
 */
package unnamed;

import net.brabenia.mqim.mobile.MySocial;

final class RosterAction extends Callback {
    private AccountForm form;

    RosterAction(AccountForm form) {
        this.form = form;
    }

    public final void onAccept() {
        this.form.save(true);
        this.form.updateAccount();
        MySocial.showHome();
    }

    public final void onDecline() {
        MySocial.show(this.form);
    }
}
