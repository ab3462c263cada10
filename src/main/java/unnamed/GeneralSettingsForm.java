/*
 * Lets the user turn sound and vibration on or off as two checkable list items. The constructor
 * builds the items and copies the current AppSettings values into them. The left soft key writes
 * the checks back and saves. The right soft key reloads the stored values. Both keys return to the
 * screen passed in.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

/**
 * A settings form with two checkable options.
 */
public final class GeneralSettingsForm extends BaseScreen {

  private ListItem soundItem;
  private ListItem vibrationItem;
  private AppSettings settings;
  private Displayable displayable;

  public GeneralSettingsForm(Displayable displayable) {
    this.displayable = displayable;
    setSoftKeyLabel(UiStrings.settingsSaveLabel, 0);
    setSoftKeyLabel(UiStrings.formCancelLabel, 1);
    setTitleBar(ImageUtil.loadImage("/Setting.png"), UiStrings.settingsFormTitle, null);

    settings = AppSettings.getInstance();

    // Settings
    ScrollContainer list = new ScrollContainer(this);
    soundItem = new ListItem(UiStrings.soundLabel);
    soundItem.setCheckable(true);
    list.addItem2(soundItem);
    vibrationItem = new ListItem(UiStrings.vibrationLabel);
    vibrationItem.setCheckable(true);
    list.addItem2(vibrationItem);
    loadSettings();
    setContent(list);
  }

  private void loadSettings() {
    soundItem.setChecked(settings.soundEnabled);
    vibrationItem.setChecked(settings.vibrateEnabled);
  }

  protected final void leftSoftKeyPressed() {
    settings.soundEnabled = soundItem.isChecked();
    settings.vibrateEnabled = vibrationItem.isChecked();
    settings.saveSettings();
    MySocial.show(displayable);
  }

  /**
   * Reloading discards any unsaved toggles, so the form shows the stored values again if it is
   * reused.
   */
  protected final void rightSoftKeyPressed() {
    loadSettings();
    MySocial.show(displayable);
  }
}
