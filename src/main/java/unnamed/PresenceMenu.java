/*
 * Menu of three presence choices for the owner's account; each choice sends a new status through
 * PresenceHelper.sendStatus.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import net.brabenia.mqim.mobile.UiStrings;

final class PresenceMenu extends ActionList{
    private SettingsMenu owner;

    public PresenceMenu(SettingsMenu owner){
        this.owner = owner;
        
        new Command(UiStrings.okCommand, Command.CANCEL, 0);
        new Command(UiStrings.backCommand, Command.OK, 0);
        
        // Action ids 1 to 3 pair in order with the icons and labels, and handleAction maps them to
        // show codes 0, 2 and 4.
        int[] actions = new int[] { 1, 2, 3 };
        
        String[] icons = { "/buddy.png", "/stop.png", "/clock.png" };
        
        String[] labels = { "Online", "Busy", "Away"};
        
        addItems(icons, labels, actions);
    }
    
    public final boolean handleAction(int action) {
        switch(action){
            
        case 1:
        {
            PresenceHelper.sendStatus(null, 0,
                    SettingsMenu.getAccount(owner).domain);
            return true;
        }
        
        case 2:
        {
            PresenceHelper.sendStatus(null, 2,
                    SettingsMenu.getAccount(owner).domain);
            return true;
        }
        
        case 3:
        {
            PresenceHelper.sendStatus(null, 4,
                    SettingsMenu.getAccount(owner).domain);
            return true;
        }
        
        // Ids 5 and 6 are accepted without sending anything; any other id returns false.
        case 5:
            return true;
        
        case 6:
            return true;

        }
        return false;
    }
}
