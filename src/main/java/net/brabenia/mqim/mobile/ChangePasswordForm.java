/*
 * Builds a scrolling form with two password fields created with identical arguments, each under a
 * red label marked as required. The fields are package-visible, so other code can read what was
 * typed.
 */
package net.brabenia.mqim.mobile;

import javax.microedition.lcdui.Canvas;

import unnamed.ScrollContainer;
import unnamed.TextInputField;

/**
 * Change password form with the new password and its confirmation.
 *
 */
final class ChangePasswordForm extends ScrollContainer
{
    final AppSettings settings;
    TextInputField newPasswordField;
    TextInputField confirmPasswordField;

    public ChangePasswordForm(Canvas next)
    {
        super(next);
        // The settings object is fetched once, so the form keeps using it for its whole life.
        settings = AppSettings.getInstance();

        newPasswordField = new TextInputField(null, 5, null, 12, 65536, null);
        confirmPasswordField = new TextInputField(null, 5, null, 12, 65536, null);
        addLabelColored("New Password* :", 0xff0000);
        addItem2(newPasswordField);
        addLabelColored("Confirm Password* :", 0xff0000);
        addItem2(confirmPasswordField);
    }
}
