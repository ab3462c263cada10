/*
 * Draws a roster entry as an icon-and-label row with a page counter. paint2 refreshes the avatar,
 * fits the label from getText into the space, paints the base item, then draws "current/total"
 * with triangle arrows toward the previous and next pages, using the counts that setPageCounts
 * stores before it requests a repaint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.ContactEntry;

public final class BuddyItem extends IconLabelItem {
   private ContactEntry buddy;

   private Image avatar;
   private int total, current;

   public BuddyItem(int width, int height, ContactEntry buddy) {
      super(width,height);
      this.buddy = buddy;
      this.avatar = ImageUtil.loadImage("/buddy.png");
      align = 2;
   }
   
   /**
    * The account is cut at its first '%' only for contacts on a host other than AppSettings.host,
    * and only when the '%' is not the first character, e.g. "ann%chat" becomes "ann"; a null
    * account yields an empty name.
    */
   protected final String getText() {
	      Contact buddy = this.buddy;

	      int index = -1;

	      // account name is cut at '%' for other hosts
	      StringBuffer sb = new StringBuffer(
	                 (!AppSettings.host.equals(buddy.host) && (buddy.account != null) && (index = buddy.account.indexOf('%')) > 0)
	                 ? buddy.account.substring(0, index)
	                 : (buddy.account == null ? "" : buddy.account));

	      // A non-empty show is appended in parentheses, with "dnd" shown as "busy", e.g. "ann
	      // (busy)".
	      String show = PresenceShows.getShowName(this.buddy.presence);
	      if (show.length() > 0) {
	            sb.append(" (");
	            // lazy name patch for busy
	            sb.append(show.equals("dnd")? "busy" : show);
	            sb.append(")");
	      }
	      

	      return sb.toString();
	   }
   public final void paint2(Graphics g) {
      avatar = buddy.getAvatar() == null ? avatar : buddy.getAvatar();
        
      setIcon(avatar,true);
      int space = (getWidth2()-icon.getWidth())/2;
      setText(TextUtil.truncateText(getText(), space, g.getFont()));
      super.paint2(g);
      int ytop = getHeight2()/2;
      g.setColor(AppSettings.titleColor);
      // A left arrow needs current other than 1 and not above total; the right arrow below needs
      // current below total. With total 3: page 1 gets only a right arrow, page 2 both, page 3
      // only a left one.
      int noffset = (current==1) ? 0 : (current<=total) ? 1 : 0;
      if(noffset!=0){
          // arrow pointing to the previous page
          int arrowSize = getHeight2()/2;
          g.fillTriangle(textX
                  ,ytop+(arrowSize/2)
                  ,textX+(arrowSize/2)
                  ,ytop+(arrowSize/4)
                  ,textX+(arrowSize/2)
                  ,ytop+(arrowSize*3/4));
      } 
      String countString = current + "/" + total;
      noffset = 0;
      g.drawString(countString
            ,noffset+(textX+(getHeight2()/2))
            ,ytop+1
            ,Graphics.TOP|Graphics.LEFT);
      noffset = (current==1) ? (total-1)>0 ? 1 : 0 : (current<=(total-1)) ? 1 : 0;
      if(noffset!=0){
          // arrow pointing to the next page
          int arrowX = textX
                  +(getHeight2()/2)
                  +Font.getDefaultFont().stringWidth(countString)
                  +8;
          int arrowSize = getHeight2()/2;
          g.fillTriangle(arrowX
                  ,ytop+(arrowSize/4)
                  ,arrowX
                  ,ytop+(arrowSize*3/4)
                  ,arrowX+(arrowSize/2)
                  ,ytop+(arrowSize/2));
      }
   }
   
   /**
    * current arrives zero-based and is shown one-based, so setPageCounts(3, 0) displays "1/3".
    */
   public final void setPageCounts(int total, int current) {
      this.total = total;
      this.current = current+1;
      repaint2();
   }
}
