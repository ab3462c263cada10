/*
 * A scrollable sign-up form that stacks labeled input fields for user name, password, password
 * confirmation, email and phone, and keeps the owning CreateAccountForm. The name, password and
 * confirmation labels are marked with an asterisk and shown in red.
 */
package net.brabenia.mqim.mobile;

import javax.microedition.lcdui.Canvas;

import unnamed.ScrollContainer;
import unnamed.TextInputField;

/**
 * Sign up form with the account fields.
 *
 */
final class RegistrationForm extends ScrollContainer
{


    TextInputField userNameField;
    TextInputField passwordField;
    TextInputField confirmPasswordField;
    TextInputField emailField;
    TextInputField phoneField;
    final CreateAccountForm owner;
   
    	
    public RegistrationForm(CreateAccountForm owner,Canvas next)
    {
        super(next);
        this.owner = owner;
        AppSettings.getInstance();

        // The 30 and 12 passed here equal the name and password length limits that LoginScreen
        // checks before signing in.
        userNameField = new TextInputField(null, 5, null, 30, 0, null);
        passwordField = new TextInputField(null, 5, null, 12, 65536, null);
        confirmPasswordField = new TextInputField(null, 5, null, 12, 65536, null);
        emailField = new TextInputField(null, 5, "", 122, 1, null);
        phoneField = new TextInputField(null, 5, "", 30, 3, null);
        addLabelColored("User Name* :", 0xff0000);
        addItem2(userNameField);
        addLabelColored("Password* : ", 0xff0000);
        addItem2(passwordField);
        addLabelColored("Confirm Password* : ", 0xff0000);
        addItem2(confirmPasswordField);
        addLabel("Email ID :");
        addItem2(emailField);
        addLabel("Phone Number :");
        addItem2(phoneField);         
    }
   
}
