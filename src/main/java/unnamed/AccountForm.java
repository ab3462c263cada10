package unnamed;

import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.ContactPresence;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.VCardService;

/**
 * A class that is used to implement the account sub-screen.
 */
public final class AccountForm extends BaseScreen {

  private RosterGroup account;
  private RegistrationForm fields;
  RegisterHandler registration;
  boolean isNewAccount;

  /**
   * Builds the account sub-screen. The title icon is loaded from "/<lower-case account name>.png".
   */
  public AccountForm(RosterGroup account, boolean isNewAccount) {
    this.account = account;
    this.isNewAccount = isNewAccount;
    registration = new RegisterHandler(this);

    Image image = ImageUtil.loadImage("/" + account.name.toLowerCase()
            + ".png");
    setTitleBar(image, account.name + UiStrings.accountTitleSuffix, null);
    // the gateway's answer (refresh) waits until the form is stored
    synchronized (this) {
      fields = new RegistrationForm(this, this);
    }
    setContent(fields);
  }

  /**
   * Cancel key. When the form has no nick field, the registration listener is dropped before going
   * home.
   */
  protected final void rightSoftKeyPressed() {

    // Stop listening when the form has no nick field.
    if (RegistrationForm.getNickField(fields) == null) {
      RegisterParser.getInstance().removeListener(registration);
    }
    // Return to the home screen.
    MySocial.showHome();
  }


  /**
   * Validates the input and then saves or unregisters the account.
   */
  protected final void leftSoftKeyPressed() {

    // Initial verification block.
    String nick = RegistrationForm.getNickField(fields).getText().trim();
    String email = RegistrationForm.getEmailField(fields).getText().trim();
    // account.domain must contain a dot, because substring(0, -1) would throw. For "msn.host" this
    // gives "msn", the same key that save() uses.
    String domain = account.domain.substring(0, account.domain.indexOf("."));
    String error = null;

    // Both fields are required.
    if (nick.length() == 0 || email.length() == 0) {
      error = UiStrings.missingAccountMessage;
    }
    else if (email.length() < 6) {
      // The second field is sent as the password by applyChanges, which is why the 6-character
      // minimum and the password message apply to it.
      error = UiStrings.shortPasswordMessage;
    }
    else if (domain.equals("msn")) {
      // Only for msn accounts must the nick be a whole email address.
      if ((!TextUtil.isValidEmail(nick))) {
        error = domain.toUpperCase() + UiStrings.invalidEmailSuffix;
      }
    }

    // Only throw error if there is one.
    if (error != null) {
      // The alert closes after 3000 ms and returns to the current screen. Nothing is saved.
      TimedAlert alert = new TimedAlert(null, "", error,
        MySocial.getCurrent(), 3000L);
      MySocial.show(alert);
    }
    else {
      try {
        // Unregister the account
        if (fields.unregisterButton != null &&
              fields.unregisterButton.isChecked()) {
          // Unregistering goes through the confirmation dialog, and nothing is saved on this path.
          RosterAction rosterAction = new RosterAction(this);
          ConfirmDialog confirmdialog = new ConfirmDialog("Confirmation",
            "Are you sure you want to unregister this account?", null,
            rosterAction, false);
          MySocial.show(confirmdialog);
        }
        else {
          // Go back to home page first, so that the gateway's answer shows over it.
          MySocial.showHome();
          // Update and save this account.
          save(false);
          updateAccount();
        }
      }
      catch (Exception e) {
        // This only logs the exception, because the home screen is already shown.
        e.printStackTrace();
      }
    }
  }

  /**
   * This method is executed when account settings are saved via this form.
   * @param accountRemoval boolean - if true, the auto-login flag and both
   *   fields are cleared first.
   */
  final void save(boolean accountRemoval) {

    if (accountRemoval) {
      fields.submitButton.setChecked(false);
      RegistrationForm.getNickField(fields).setText((String)null);
      RegistrationForm.getEmailField(fields).setText((String)null);
    }

    // Add the checked jid to the AutoLoginJid list.
    if (fields.submitButton.isChecked()
        && (RegistrationForm.getNickField(fields) == null
            || RegistrationForm.getNickField(fields).getText().length() > 0)
        && !PresenceHelper.jidList.contains(account.domain.substring(0,
           account.domain.indexOf('.')))) {

      // The key is added at most once, and only when there is no nick field or the nick is
      // non-empty.
      PresenceHelper.jidList.addElement(account.domain.substring(0,
        account.domain.indexOf('.')));
    }
    // Remove the unchecked jid from the AutoLoginJid list.
    else if ((!fields.submitButton.isChecked())
             && PresenceHelper.jidList.contains(account.domain.substring(0,
               account.domain.indexOf('.')))) {

      PresenceHelper.jidList.removeElement(account.domain.substring(0,
        account.domain.indexOf('.')));
    }
    // Update the AutoLogin Flag.
    account.autoLogin = fields.submitButton.isChecked();

    // The whole list is sent after every save, including when it is unchanged.
    VCardService.sendVCardFields(PresenceHelper.jidList, "AUTOLOGIN");
    // getInfo must return an entry for this domain, because applyChanges writes to it.
    applyChanges(RegistrationForm.getNickField(fields),
      RegistrationForm.getEmailField(fields),
      BuddyList.getInstance().getInfo(account.domain));
  }

  /**
   * If this method is called directly, then make sure the necessary
   * field updates are made before calling this method.
   */
  private synchronized void applyChanges(TextInputField nickField,
      TextInputField emailField, ContactPresence presence) {

    // Assign values to temporary fields.
    String nick = nickField.getText() == null ? "" : nickField.getText();
    // A null field counts as empty. Both blank removes the account. A non-blank nick that differs
    // from the stored user or password registers it. In every other case nothing is sent.
    String email = emailField.getText() == null ? "" : emailField.getText();

    // Remove account.
    if (nick.trim().length() == 0 && email.trim().length() == 0) {
      // Remove from roster or presence map, as well
      if (PresenceHelper.isSubscribed(account.domain)
          || BuddyList.getInstance().findAllByName(account.domain).size() > 0) {

        // Unsubscribe if needed
        if (account.online) {
          // Only an online account is sent the unsubscribe.
          PresenceHelper.sendSubscription(false, account);
          account.unread = RosterGroup.SUB_FROM;
        }
        ContactRoster.getInstance().removeContactsContaining(account.domain);
        BuddyList.getInstance().removeByName(account.domain);
      }
      // Unregister account.
      registration.unregister(account.domain);
      presence.offline = false;
      presence.away = false;
      BuddyList.getInstance().notifyListener();
    }
    // New account or changed account.
    else if (nick.trim().length() > 0 && (!nick.equals(presence.user)
               || !email.equals(presence.password))) {

      /* If subscribed, unsubscribe when changing the account info. */
      if (PresenceHelper.isSubscribed(account.domain)) {
        if (account.online) {
          PresenceHelper.sendSubscription(false, account);
          account.unread = RosterGroup.SUB_FROM;
        }
        BuddyList.getInstance().removeByName(account.domain);
        registration.unregister(account.domain);
        BuddyList.getInstance().notifyListener();
      }
      presence.offline = true;
      presence.available = true;
      String from = AppSettings.getInstance().ownAccount.getJid();
      // The template's four '?' take the four arguments in order. Nick and password are escaped
      // because they become element text.
      RegisterHandler.send(TextUtil.formatArgs(
        "<iq type='set' from='?' to='?' id='reg2'><query xmlns='jabber:iq:register'><username>?</username><password>?</password></query></iq>",
        new Object[] { from, account.domain, TextUtil.escapeXml(nick),
          TextUtil.escapeXml(email) }));
    }
  }

  /**
   * Copies the field values into the account's presence entry and then
   * saves the settings.
   */
  public final void updateAccount() {
    // This stores the field text as it is, including null after save(true) has cleared the fields.
    AppSettings settings = AppSettings.getInstance();
    ContactPresence presence = BuddyList.getInstance()
            .getInfo(account.domain);
    presence.user = RegistrationForm.getNickField(fields).getText();
    presence.password = RegistrationForm.getEmailField(fields).getText();
    settings.saveSettings();
  }

  /**
   * Rebuilds the form fields depending on whether registration
   * instructions were received, then stops listening.
   */
  public final synchronized void refresh() {

    // Null and empty instructions are treated alike. The listener is removed so later answers do
    // not rebuild the form again.
    if (registration.instructions == null
            || registration.instructions.length() == 0) {
      RegistrationForm.rebuild(fields, false, false);
    }
    else {
      RegistrationForm.rebuild(fields, false, true);
    }
    RegisterParser.getInstance().removeListener(registration);
  }

  /**
   * Static accessor so other classes in the package can reach the account.
   */
  static RosterGroup getAccount(AccountForm form) {
    return form.account;
  }

}
