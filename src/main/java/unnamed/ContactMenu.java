package unnamed;

import net.brabenia.mqim.mobile.Contacts;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.VCardService;

/**
 * Context menu for a roster contact
 */
public final class ContactMenu extends ActionList {
   
   private boolean self;


   /**
    * Default constructor
    *
    * @param self Whether you are updating the contact menu for self buddy or not
    */
   public ContactMenu(boolean self) {

      this.self = self;

      // Item IDs 1, 2 and 3 must match the cases in handleAction; the own contact only gets
      // Remove.
      if (self == false) {
         addItems(new String[]{
               "/chat-icon.png",
               "/profile-icon.png",
               "/delete-icon.png"
            }, new String[]{
               "IM",
               "Profile",
               "Remove"
            }, new int[]{
               1,
               2,
               3
            });
      } else {
         addItem("/delete-icon.png", "Remove", 3);
      }
   }
   
   public final boolean handleAction(int actionID) {
      
      String nick = null;
      
      Action[] templates;
      
      // With no selected contact, every action reports unhandled.
      if (Contacts.getSelectedEntry() == null) {
         // No contact selected
         return false;
      }
      
      // Not the own contact
      if (!self) {
         // For the own contact, IDs 1 and 2 skip this switch and end up returning false.
         switch (actionID) {
            
            // "Start chat"
            case 1: {
               // Check to see if in contact list
               // Checks to see that for has "both", "to", or "from"
               String subscription = Contacts.getSelectedEntry().subscription;
               // A null or any other subscription value falls through to the break, so the action
               // returns false.
               boolean inContactList = (
                       subscription != null &&
                       (subscription.equalsIgnoreCase("both") ||
                        subscription.equalsIgnoreCase("to") ||
                        subscription.equalsIgnoreCase("from")));
                
               if (inContactList) {
                  
                  if ((templates = TemplateCache.getInstance().get(
                     Contacts.getSelectedJid())) != null)
                  {
                     // This writes into the cached array itself, so every holder of that array
                     // sees the cleared slot.
                     if (templates[1] != null) {
                        // clear the cached entry in slot 1
                        templates[1] = null;
                     }
                  }
                  
                  // Get chat window from Contact Roster
                  ChatScreen chat = ContactRoster.getInstance().getOrCreateContact(Contacts.getSelectedJid());
                  ((BaseScreen) chat).setNextDisplayable(MainScreen.getInstance());
                  MySocial.show(chat);
                  return true;
               }
            }
            break;

            // "Profile"
            case 2: {
               VCardService.requestContactVCard(Contacts.getSelectedJid());
               return true;
            }
         }
      }
      
      // "Delete buddy"
      if (actionID == 3) {
         RemoveBuddyAction action = new RemoveBuddyAction(this);
         // Every '%' becomes '@' for display; for example, "bob%host" is shown as "bob@host".
         nick = Contacts.getSelectedAccount().replace('%', '@');
         MySocial.show(new ConfirmDialog(UiStrings.confirmTitle, UiStrings.messagePrefix
                 + nick +UiStrings.messageSuffix, null, action, false));
         return true;
      }
      return false;
   }
}
