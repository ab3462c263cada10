/*
 * Gateway registration form for the account being edited in an AccountForm. Depending on whether
 * the account is new and on the gateway domain's subscription and status text, it either sends a
 * jabber:iq:register get to the domain and shows a wait label, or builds the user name and
 * password fields at once. A later rebuild replaces the wait label with the fields, showing the
 * gateway's instructions in red after a rejection.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.ContactPresence;
import net.brabenia.mqim.mobile.UiStrings;

/**
 * User interface for editing Jabber registration data.
 */
final class RegistrationForm extends ScrollContainer {
  private TextInputField nickField;
  private TextInputField emailField;
  ListItem unregisterButton;
  ListItem submitButton;
  private AccountForm owner;

  public RegistrationForm(AccountForm owner, Canvas parent) {
    super(parent);
    this.owner = owner;

    // The form is requested when an existing account's gateway has neither status text nor a
    // subscription, or when a new account is subscribed but has no status text.
    if (!owner.isNewAccount && !PresenceHelper.hasStatusText(AccountForm.getAccount(owner).domain)
        && !PresenceHelper.isSubscribed(AccountForm.getAccount(owner).domain)
        || owner.isNewAccount && PresenceHelper.isSubscribed(AccountForm.getAccount(owner).domain)
        && !PresenceHelper.hasStatusText(AccountForm.getAccount(owner).domain)) {
      // Request the registration form and wait for the answer.
      RegisterHandler formBuilder = owner.registration;
      String jid = AccountForm.getAccount(owner).domain;
      RegisterParser.getInstance().addListener(formBuilder);
      RegisterHandler.send(TextUtil.formatTwo(
          "<iq type='get'  from='?'   to='?' id='edit1'> <query xmlns='jabber:iq:register'/></iq>",
          AppSettings.getInstance().ownAccount.getJid(), jid));
      // Only the Cancel label is set while waiting; Save is added by the full build.
      build(true, false);
      return;
    }
    build(false, false);
  }

  private void build(boolean wait, boolean rejected) {
    if (wait) {
      addLabel("Please wait...");
      owner.setSoftKeyLabel(UiStrings.formCancelLabel, 1);
      return;
    }
    // Clearing removes the wait label or an earlier field set before the fields are added again.
    clear();
    resetLayout();

    if (rejected) {
      addLabelColored(owner.registration.instructions, 0x00FF0000);
    }

    ContactPresence info = BuddyList.getInstance().getInfo(AccountForm.getAccount(owner).domain);
    // Fields start from the stored gateway user and password, or empty when none is stored.
    nickField = new TextInputField(null, 5, info.user == null ? "" : info.user, 113, 1, null);
    emailField = new TextInputField(null, 5, info.password == null ? "" : info.password, 100, 65536, null);

    addLabel(UiStrings.gatewayUserNameLabel);
    addItem2(nickField);
    addLabel(UiStrings.gatewayPasswordLabel);
    addItem2(emailField);

    if (PresenceHelper.hasStatusText(AccountForm.getAccount(owner).domain)) {
      unregisterButton = new ListItem("Unregister");
      unregisterButton.setCheckable(true);
      addItem2(unregisterButton);
    }

    submitButton = new ListItem(UiStrings.gatewayAutoSignInLabel);
    submitButton.setCheckable(true);
    String group = AccountForm.getAccount(owner).domain;
    // The auto sign-in check reflects whether the domain's first label is listed, e.g.
    // "icq.example.org" gives "icq"; the domain must contain a '.'.
    submitButton.setChecked(PresenceHelper.jidList.contains(group.substring(0, group.indexOf('.'))));
    addItem2(submitButton);

    owner.setSoftKeyLabel(UiStrings.formCancelLabel, 1);
    owner.setSoftKeyLabel(UiStrings.saveLabel, 0);
    repaint2();
  }

  /**
   * Returns null until a full build has created the field.
   */
  static TextInputField getNickField(RegistrationForm form) {
    return form.nickField;
  }

  static TextInputField getEmailField(RegistrationForm form) {
    return form.emailField;
  }

  /** Rebuilds the form contents; the wait flag is not used. */
  static void rebuild(RegistrationForm form, boolean wait, boolean rejected) {
    form.build(false, rejected);
  }
}
