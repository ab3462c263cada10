/*
 * Settings screen with check items for auto sign-in, profile visibility and gateway messages,
 * backed by the shared AppSettings. Save copies the checks into AppSettings, stores them, and
 * sends a jabber:iq:privacy update when visibility changed. Cancel reloads the stored values and
 * leaves.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.ChatService;

public final class PrivacyForm extends BaseScreen {
  ListItem gatewayMessagesItem;
  ListItem autoSignInItem;
  ListItem profileVisibleItem;
  private Displayable parent;
  private AppSettings settings;
  private SettingsForm settingsView;

  public PrivacyForm(Displayable parent) {
    this.parent = parent;

    setSoftKeyLabel(UiStrings.settingsSaveLabel, 0);
    setSoftKeyLabel(UiStrings.formCancelLabel, 1);
    setTitleBar(ImageUtil.loadImage("/Setting.png"), UiStrings.settingsFormTitle, null);

    settings = AppSettings.getInstance();

    settingsView = new SettingsForm(this, this);
    // Must run after the SettingsForm is built, because it dereferences the three item fields.
    loadOptions();

    setContent(settingsView);
  }

  private void loadOptions() {
    autoSignInItem.setChecked(settings.autoSignIn);
    profileVisibleItem.setChecked(settings.profileVisible);
    gatewayMessagesItem.setChecked(settings.showGatewayMessages);
  }

  /**
   * Save the privacy settings.
   */
  protected void leftSoftKeyPressed() {
    settings.autoSignIn = autoSignInItem.isChecked();
    // The old value decides whether the server needs a privacy update; e.g. going from false to
    // true sends list 'profile' with action='allow'.
    boolean previous = settings.profileVisible;
    settings.profileVisible = profileVisibleItem.isChecked();
    settings.showGatewayMessages = gatewayMessagesItem.isChecked();
    settings.saveSettings();

    if (previous != settings.profileVisible) {
      boolean temp = settings.profileVisible;
      StringBuffer sb = new StringBuffer();
      sb.append("<iq type='set' id='privacy-set' ");
      sb.append("from='").append(AppSettings.getInstance().ownAccount.getJid()).append("'>");
      sb.append("<query xmlns='jabber:iq:privacy'>");
      sb.append("<list name='profile'>");
      sb.append("<item action='").append(temp ? "allow" : "deny").append("' order='1'/>");
      sb.append("</list></query></iq>");
      // A connection failure is ignored; the setting is already saved locally and the screen still
      // closes.
      try {
        ChatService.getInstance().sendBuffer(sb);
      } catch (ConnectionException e) {
      }
    }

    MySocial.show(parent);
  }

  /**
   * Discard the changes and return to the previous screen.
   */
  protected void rightSoftKeyPressed() {
    // Resetting the checks discards unsaved edits, so the form shows the stored values next time.
    loadOptions();
    MySocial.show(parent);
  }
}
