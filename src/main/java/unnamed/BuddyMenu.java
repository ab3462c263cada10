/*
 * Action list for the currently selected roster contact, with a chat entry and a profile entry.
 * Choosing chat opens the contact's chat screen, reusing an existing one, but only when the
 * subscription is both, to or from. Choosing profile shows a placeholder screen, registers a vCard
 * handler on the profile stanza handler, and then asks the server for the contact's vCard.
 */
package unnamed;

import net.brabenia.mqim.mobile.Contacts;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.ProfileStanzaHandler;
import net.brabenia.mqim.mobile.VCardService;

public final class BuddyMenu extends ActionList {
    BaseScreen form;
    public BuddyMenu() {
        super();
        // The codes 1 and 3 given here are the values handleAction switches on.
        addItems(new String[]{ "/chat-icon.png", "/profile-icon.png"}, new String[]{ "IM", "Profile"}, new int[]{1, 3});
    }

    public final boolean handleAction(int index) {
        // Returns false without acting when nothing is selected, so every case below can use the
        // selection freely.
        if (Contacts.getSelectedEntry() == null) {
            return false;
        }

        boolean handled = false;
        switch (index) {
            case 1:
                String subscriptionType = Contacts.getSelectedEntry().subscription;
                // A null subscription, or any value other than both, to or from, leaves handled
                // false.
                if (subscriptionType == null ? false : subscriptionType.equalsIgnoreCase("both") || subscriptionType.equalsIgnoreCase("to") || subscriptionType.equalsIgnoreCase("from") ? true : false) {
                    TemplateCache cache = TemplateCache.getInstance();
                    Action[] tmp = cache.get(Contacts.getSelectedJid());
                    // Clears slot 1 of this contact's cached action array, if it is set, before
                    // the chat is shown.
                    if (tmp != null && tmp[1] != null) {
                        tmp[1] = null;
                    }
                    ChatScreen chatScreen = ContactRoster.getInstance().getOrCreateContact(Contacts.getSelectedJid());
                    ((BaseScreen) chatScreen).setNextDisplayable( MainScreen.getInstance());
                    MySocial.show(chatScreen);
                    handled = true;
                }
                break;

            case 4:
                handled = true;
                break;

            case 3:
                form = new BaseScreen();
                form.setSoftKeyAction(new BackAction(), 2);
                form.setTitleBar(ImageUtil.loadImage("/profile-icon.png"), "Profile", null);
                ScrollContainer vp = new ScrollContainer(form);
                vp.addLabel("Retrieving data...");
                form.setContent(vp);
                MySocial.show(form);
                // The placeholder container stays on screen, while this second container is given
                // to the handler together with this menu.
                final ScrollContainer formContainer = new ScrollContainer(form);
                VCardHandler handler = new VCardHandler(this, formContainer);
                // The handler is registered before the request is sent, so it is already listening
                // when the reply comes back.
                ProfileStanzaHandler.instance.addListener(handler);
                VCardService.requestVCard(Contacts.getSelectedJid());
                handled = true;
                break;
        }
        return handled;
    }
}
