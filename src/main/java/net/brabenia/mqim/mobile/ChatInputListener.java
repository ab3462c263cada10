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

		if (SignUpForm.getSettings(form).ownAccount.resource != null && !SignUpForm.getSettings(form).ownAccount.resource.equals(form.nameField.getText()))
		{

			text.setText(UiStrings.greetingPrefix + ' ' + form.nameField.getText() + ',', SignUpForm.getSelectedIndex(form));
			text.repaint2();
		}
	}
}
