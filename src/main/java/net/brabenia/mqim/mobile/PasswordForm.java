/*
 * Screen for changing the password. The left soft key validates the new and confirmation fields
 * and sends the change; the right one returns to the parent screen. On any failure a timed error
 * alert is shown and both fields are cleared.
 */
package net.brabenia.mqim.mobile;

import javax.microedition.lcdui.Displayable;

import unnamed.BaseScreen;
import unnamed.TextUtil;
import unnamed.TimedAlert;

public final class PasswordForm extends BaseScreen {
	private ChangePasswordForm form;
	static String savedPassword;

	public PasswordForm(Displayable parent) {
		this.nextDisplayable = parent;

		setTitle(UiStrings.passwordTitle);

		// Add the password form to the UI
		form = new ChangePasswordForm(this);
		setContent(form);

		setSoftKeyLabel(UiStrings.passwordSaveLabel, 0);
		setSoftKeyLabel(UiStrings.passwordCancelLabel, 1);
	}

	protected final void leftSoftKeyPressed() {

		boolean valid = true;
		String message = null;
		
		String password = form.newPasswordField.getText();
		String confirmPassword = form.confirmPasswordField.getText();

		
		// Checks run in order and stop at the first failure: empty, longer than 12, the
		// alphanumeric check, shorter than 4, then mismatch. A 13-character password fails before
		// the character check runs.
		if(password.length() == 0) {
			message = "Password field should not be empty.";
			valid = false;
		}
		else if (form.newPasswordField.getText().length() > 12)
		{
			message = "Your password must be lesser then 12 characters long. Please type a different password.";
			valid = false;
		}
		else if((message = TextUtil.validateAlphaNumeric(password)).length() > 0) {
			valid = false;
		} else if(password.length() < 4) {
			message = "Your password must be at least 4 characters long. Please type a different password.";
			valid = false;
		} else if(password.equals(confirmPassword)) {
			try
			{
				// The new password is stored in savedPassword before the server call, so it is set
				// even if that call throws.
				savedPassword = form.newPasswordField.getText();
				ChatService.getInstance().changePassword(form.settings.getAccountName(),form.newPasswordField.getText());
			}
			catch(Exception ex)
			{
				message = UiStrings.connectionError;
				valid = false;
			}
			MySocial.show(nextDisplayable);
		} else {
			message = "The new password and the confirmation password don't match. Please type the same password in both boxes.";
			valid = false;
		}

		if(!valid) {
			MySocial.show(new TimedAlert(null, "Error Message", message, this));
			form.newPasswordField.setText(null);
			form.confirmPasswordField.setText(null);
		}
	}
	
	protected final void rightSoftKeyPressed() {
		MySocial.show(nextDisplayable);
	}
}
