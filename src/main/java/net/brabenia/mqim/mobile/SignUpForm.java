/*
 * Shows a sign-in form whose user name and password fields start with the stored own account's
 * values. A greeting line sits above the fields, and an item below them opens the account creation
 * form. saveAccount copies what was typed into the own account and writes the settings record.
 */
package net.brabenia.mqim.mobile;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import unnamed.ListItem;
import unnamed.ScrollContainer;
import unnamed.TextInputField;
import unnamed.WrappedText;

/**
 * Sign in form with the account fields.
 *
 */
final class SignUpForm extends ScrollContainer
{
    TextInputField nameField;
    TextInputField passwordField;
    private final AppSettings settings;

    public SignUpForm(LoginScreen owner, Canvas next)
    {
        super(next);
        settings = AppSettings.getInstance();
        String name = settings.ownAccount.user;

        // With no stored name the greeting is empty. For a stored name "alice" it reads
        // greetingPrefix, a space, then "alice,".
        WrappedText greeting = new WrappedText(name == null || name.length() == 0 ? "" : UiStrings.greetingPrefix + ' ' + name + ',',
                AppSettings.textColor, 5, Font.getDefaultFont(), getTextWidth());
        addItem2(greeting);
        nameField = new TextInputField(null, 5, name, 30, 0, null);
        // The greeting item is handed to the name field's listener, so that listener can work on
        // the greeting as the name is edited.
        nameField.addListener(new ChatInputListener(this, greeting));
        passwordField = new TextInputField(null, 5, settings.ownAccount.password, 12, 65536, null);
        addLabel(UiStrings.userNameLabel + " :");
        addItem2(nameField);
        addLabel(UiStrings.passwordLabel + " :");
        addItem2(passwordField);

        ListItem createAccount = new ListItem("Create Account");
        createAccount.setScreen(new CreateAccountForm(owner));
        addItem2(createAccount);
    }

    /**
     * Stores the entered user name and password as the own account.
     */
    final void saveAccount()
    {
        settings.ownAccount.user = nameField.getText();
        settings.ownAccount.password = passwordField.getText();
        // the display name is the user name until the own vCard gives a nickname
        settings.ownAccount.account = settings.ownAccount.user;
        settings.saveSettings();
    }

    private int getTextWidth()
    {
        // Removes padding from both sides (shift by one is times two). For example, width 240 with
        // padding 4 gives 232.
        return getWidth2() - (padding << 1);
    }

    /**
     * Static accessors give other classes in the package access to the private settings and the
     * text width.
     */
    static AppSettings getSettings(SignUpForm form)
    {
        return form.settings;
    }

    static int getTextWidth(SignUpForm form)
    {
        return form.getTextWidth();
    }
}
