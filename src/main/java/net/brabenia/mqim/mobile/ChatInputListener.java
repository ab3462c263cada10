/*
 * Rewrites a greeting line on the sign-up form from the name field whenever any action arrives,
 * wrapping it to the form's text width and repainting.
 */
package net.brabenia.mqim.mobile;

import unnamed.ActionListener;
import unnamed.WrappedText;

final class ChatInputListener implements ActionListener {
	private final WrappedText text;
	private SignUpForm form;

	ChatInputListener(SignUpForm form, WrappedText text) {
		this.form = form;
		this.text = text;
	}

	public final void performAction(int key) {

		// Skipped when no own user name is stored, or when the field still matches it, so the text
		// is left unchanged.
		if (SignUpForm.getSettings(form).ownAccount.user != null && !SignUpForm.getSettings(form).ownAccount.user.equals(form.nameField.getText()))
		{

			text.setText(UiStrings.greetingPrefix + ' ' + form.nameField.getText() + ',', SignUpForm.getTextWidth(form));
			text.repaint2();
		}
	}
}
