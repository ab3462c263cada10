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
        showNotice(null, label, "");
        getNoticeBar().align = 2;
        
        this.account = listenerHolder;
        
        roster = new RosterPanel(this, this, account);
        setOverlay(roster);
        onBack = back;
        onSelect = select;
        
        addLabelColored(select.getLabel(), 1);
    }
    
    protected final void paint(Graphics g) {
        super.paint(g);
    }
    
    public final void refresh() {
        roster.refreshModel();
    }
    
    protected final synchronized void getHeight2() {
        if (onSelect != null) {
            onSelect.execute();
            
            return;
        }
        if (nextDisplayable != null) {
            release();
            
            MySocial.show(nextDisplayable);
        }
    }
    
    public final synchronized void release() {

        if (account != null) account = null;
        if (roster != null) roster = null;
    }
    
    protected final void resetLayout() {
        if (onBack != null) {
            onBack.execute();
        } else {
            roster.onSelect();
        }
    }
}
