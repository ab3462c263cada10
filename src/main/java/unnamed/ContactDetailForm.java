/*
 * Profile screen for one contact. The title shows "My Profile" for the user's own account,
 * otherwise the contact's account name or user id. Only the own profile gets an Edit soft key: the
 * left key toggles edit mode and, on leaving it, sends the edited data through VCardService and
 * goes back. The right key cancels editing or returns to the screen given at construction. Key 6
 * sends a buddy request for other contacts.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.VCardService;
import net.brabenia.mqim.mobile.ChatService;

/**
 * Contact properties view.
 */
public final class ContactDetailForm extends BaseScreen {
  private ContactInfoForm detailForm;
  private boolean editing;
  private Contact contact;

  public ContactDetailForm(Displayable parent, Contact contact) {
    super();
    nextDisplayable = parent;
    this.contact = contact;

    if (contact != null) {
      Image avatar = contact.getAvatar();
      String nick = AppSettings.isOwnAccount(contact.user) ? "My Profile" : contact.account != null ? contact.account
          : contact.user;
      setTitleBar(avatar, nick, null);
    }
    setContent(new ScrollContainer(this));

    setSoftKeyLabel(UiStrings.profileBackLabel, 1);

    if (contact != null && AppSettings.isOwnAccount(contact.user)) {
      setSoftKeyLabel("Edit", 0);
    }
  }

  public void setContact(Contact contact) {
    this.contact = contact;
    Image avatar = contact.getAvatar();
    String nick = AppSettings.isOwnAccount(contact.user) ? "My Profile" : contact.account != null ? contact.account
        : contact.user;
    setTitleBar(avatar, nick, null);
    // detailForm is assigned only here, so the soft-key handlers that use it need setContact to
    // have run first.
    detailForm = new ContactInfoForm(this, contact);
    setContent(detailForm);
  }

  /**
   * Key 6 adds the contact as a buddy; key 1 is ignored.
   *
   * @param keyCode
   *            The numeric keycode for the pressed key.
   */
  public final void keyPressed(int keyCode) {
    switch (keyCode) {
      case Canvas.KEY_NUM1:
        return;
      case Canvas.KEY_NUM6:

        // Add a buddy
        if (AppSettings.isOwnAccount(contact.user) || BuddyList.getInstance().contains(contact.getJid())) {
          return;
        }
        try {
          ChatService.getInstance().addBuddy(0, contact.getJid());
          // The alert shows for 2000 ms and then returns to this form; a ConnectionException skips
          // it without any message.
          MySocial.show(new TimedAlert(null, null, UiStrings.buddyRequestSent, ContactDetailForm.this, 2000L));
        } catch (ConnectionException e) {
        }
        return;
      default:
        super.keyPressed(keyCode);
    }
  }

  protected void rightSoftKeyPressed() {
    if (editing) {
      // In edit mode the right key cancels editing instead of leaving the screen.
      editing = !editing;
      setEditMode(editing);
      detailForm.setEditable(editing);
    } else {
      MySocial.show(nextDisplayable);
    }
  }

  protected void leftSoftKeyPressed() {
    editing = !editing;
    detailForm.setEditable(editing);
    // Leaving edit mode acts as Save: the form's XML is sent before returning to the previous
    // screen.
    if (!editing) {
      VCardService.requestVCard(detailForm.buildXml());
      MySocial.show(nextDisplayable);
    }
    setEditMode(editing);
  }

  private void setEditMode(boolean editing) {
    setSoftKeyLabel(editing ? "Cancel" : UiStrings.profileBackLabel, 1);
    setSoftKeyLabel(editing ? UiStrings.saveLabel : "Edit", 0);
  }
}
