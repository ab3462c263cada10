/*
 * Fills a profile list when a vCard arrives. onChange acts only on the "vcard" key, unregisters
 * itself from ProfileStanzaHandler, then appends the avatar image when present and label/value
 * rows for the contact's fields in a fixed order to the shared ScrollContainer, and finally
 * installs that list as the owner form's content and repaints the form.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.ProfileStanzaHandler;
import net.brabenia.mqim.mobile.UiStrings;

final class VCardHandler implements EventListener {

   private BuddyMenu owner;
   private final ScrollContainer list;

   VCardHandler(BuddyMenu contactMenu, ScrollContainer view) {
      this.owner = contactMenu;
      this.list = view;
   }

   public final void onChange(String key, Object value) {
      if ("vcard".equals(key)) {
         ProfileStanzaHandler.instance.removeListener(this);
         
         // display vCard
         Contact contact = (Contact) value;
         
         if (contact.getAvatarSource() != null && contact.getAvatarSource().image != null) {
            addDetailRow("Photo :", "");
            list.addImage(contact.getAvatarSource().image);
         } 
         // display name and buddy group
         addDetailRow("Display Name: ",contact.account);
         addDetailRow(UiStrings.labelEmail, contact.email);

         
         // full name
         addDetailRow("Full name: ", contact.fullName);

         // status. unescape chars.
         addDetailRow(UiStrings.labelStatus, contact.statusMessage != null ? TextUtil.unescapeXml(contact.statusMessage) : null);

         // status text
         addDetailRow(UiStrings.labelPhone, contact.phone);

         // birthday
         addDetailRow(UiStrings.labelBirthday, contact.getBirthdayText());

         // age
         addDetailRow(UiStrings.labelAge, Integer.toString(contact.getAge()));

         // gender
         addDetailRow(UiStrings.labelGender, contact.getGenderLabel());

         // email
         addDetailRow(UiStrings.labelCountry, contact.country);

         // country
         addDetailRow(UiStrings.labelInterests, contact.interests);

         // location
         addDetailRow(UiStrings.labelMaritalStatus, contact.getMaritalStatus());
         
         // repaint the whole screen
         owner.form.setContent(list);
         ((Canvas)owner.form).repaint();
      }
   }

   /**
    * Returns the value item, or null when the row is skipped.
    */
   private WrappedText addDetailRow(String labelText, String contactValue) {
       WrappedText valueText = null;
       // Small system fonts: bold for labels, plain for values (face 0 is FACE_SYSTEM, style 1
       // STYLE_BOLD, size 8 SIZE_SMALL).
       Font boldFont = Font.getFont(0, 1, 8);
       Font normalFont = Font.getFont(0, 0, 8);
       // A null, blank or "0" value adds no rows at all, label included; so an age of 0 adds
       // nothing, and neither does the "Photo :" row, whose value is empty.
       if (!(contactValue == null || contactValue.equals("0") || contactValue.trim().equals("")) ) {

               list.addItem2(new WrappedText(labelText, AppSettings.textColor, 5, boldFont, list.getWidth2()));
               valueText = new WrappedText(contactValue, AppSettings.textColor, 5, normalFont, list.getWidth2());
               list.addItem2(valueText);

      }

       return valueText;
   }
}
