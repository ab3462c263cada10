/*
 * Screen that shows a RosterPanel as its content, with back and select actions bound to the soft
 * keys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.MySocial;

public final class RosterScreen extends BaseScreen {
    private ListenerHolder  account;
    private Action onBack;
    private Action onSelect;
    
    private RosterPanel roster;

    public RosterScreen(ListenerHolder listenerHolder, Image arrow,
            String label, Action back, Action select) {
        // The empty second text makes the title bar two lines tall.
        setTitleBar(null, label, "");
        getTitleBar().align = 2;
        
        this.account = listenerHolder;
        
        roster = new RosterPanel(this, this, account);
        setContent(roster);
        onBack = back;
        onSelect = select;
        
        setSoftKeyLabel(select.getLabel(), 1);
    }
    
    protected final void paint(Graphics g) {
        super.paint(g);
    }
    
    public final void refresh() {
        roster.refreshModel();
    }
    
    /**
     * onSelect takes precedence; only without it does the key release this screen and show
     * nextDisplayable, if one was set.
     */
    protected final synchronized void rightSoftKeyPressed() {
        if (onSelect != null) {
            onSelect.execute();
            
            return;
        }
        if (nextDisplayable != null) {
            release();
            
            MySocial.show(nextDisplayable);
        }
    }
    
    /**
     * Synchronized with the right soft-key handler, so the references are dropped before the next
     * screen is shown.
     */
    public final synchronized void release() {

        if (account != null) account = null;
        if (roster != null) roster = null;
    }
    
    /**
     * Without a back action, the key is passed on to the roster panel's own selection handling.
     */
    protected final void leftSoftKeyPressed() {
        if (onBack != null) {
            onBack.execute();
        } else {
            roster.onSelect();
        }
    }
}
