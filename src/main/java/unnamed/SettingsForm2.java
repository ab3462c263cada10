package unnamed;

import javax.microedition.lcdui.Displayable;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;

/**
 * A settings form with two checkable options.
 */
public final class SettingsForm2 extends BaseScreen {

  private ListItem primaryItem;
  private ListItem secondaryItem;
  private AppSettings settings;
  private Displayable displayable;

  public SettingsForm2(Displayable displayable) {
    this.displayable = displayable;
    setSoftKeyLabel(UiStrings.settingsSaveLabel, 0);
    setSoftKeyLabel(UiStrings.formCancelLabel, 1);
    setTitleBar(ImageUtil.loadImage("/Setting.png"), UiStrings.settingsFormTitle, null);

    settings = AppSettings.getInstance();

    // Settings
    ScrollContainer list = new ScrollContainer(this);
    primaryItem = new ListItem(UiStrings.soundLabel);
    primaryItem.setCheckable(true);
    list.addItem2(primaryItem);
    secondaryItem = new ListItem(UiStrings.vibrationLabel);
    secondaryItem.setCheckable(true);
    list.addItem2(secondaryItem);
    loadSettings();
    setContent(list);
  }

  private void loadSettings() {
    primaryItem.setChecked(settings.soundEnabled);
    secondaryItem.setChecked(settings.vibrateEnabled);
  }

  protected final void leftSoftKeyPressed() {
    settings.soundEnabled = primaryItem.isChecked();
    settings.vibrateEnabled = secondaryItem.isChecked();
    settings.saveSettings();
    MySocial.show(displayable);
  }

  protected final void rightSoftKeyPressed() {
    loadSettings();
    MySocial.show(displayable);
  }
}
