/*
 * Select command that re-selects the contact currently marked as selected in the owner's list.
 */
package unnamed;

import net.brabenia.mqim.mobile.UiStrings;

final class TitleCommandAction extends Action {

    private GroupChatBrowser owner;

    TitleCommandAction(GroupChatBrowser owner) {
        this.owner = owner;
    }

    public final String getLabel() {
        return UiStrings.selectLabel;
    }

    public final void execute()  { owner.contacts.select(owner.contacts.getSelected());}
}
