/*
 * Renders one roster group row: a border, an expand triangle, an optional transport presence icon,
 * and the group name with counts or a sign-in or sign-out message. select sets the width and
 * update sets the group and selection state; both must run before draw.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.Contact;
import net.brabenia.mqim.mobile.Messages;

/**
 * List item that displays a buddy or a transport (a top-level group).
 */
public final class RosterItem implements Renderable {
  private int width;
  private Font font = Font.getFont(0, 0, 0);
  private RosterGroup buddy;
  private boolean selected;

  public RosterItem() {}

  public final int getCount() {
    return font.getHeight() + 5;
  }

  public final void draw(Graphics g) {
    int w = width;
    int h = getCount();

    if (selected) {
      GraphicsUtil.drawBanner(g, w - 2, h);
    }

    g.setColor(selected ? 0 : 0xA0A0A0);
    g.drawRect(1, 1, w - 2, h - 1);

    g.setColor(selected ? AppSettings.titleColor : AppSettings.textColor);

    g.setFont(font);

    // Draw triangle
    int x = h;
    int y = h;
    // For a row height of 20, the triangle starts at 6,6.
    int l = 1 + x / 4;
    int t = 1 + y / 4;

    if (buddy.expanded) {
      int lt = x / 2;
      // An odd side length lets the tip land on a whole pixel: at height 20, a side of 10 becomes
      // 11, and the down triangle runs (6,6), (17,6), (11,12).
      if (lt % 2 == 0) {
        lt++;
      }

      g.fillTriangle(l, t, l + lt, t, l + lt / 2, t + y / 4 + 1);
    } else {
      int tt = y / 2;
      if (tt % 2 == 0) {
        tt++;
      }

      g.fillTriangle(l, t, l, t + tt, 1 + x / 2, t + tt / 2);
    }

    x += 1;
    x += 4;

    int tx = x;
    int ty = (h - font.getHeight()) / 2;
    Font old = g.getFont();

    if (buddy.name != null) {
      if ((buddy.order != BuddyList.getInstance().pendingGroup.order) && !buddy.domain.equals(AppSettings.host) && buddy.online) {
        Contact tinfo = BuddyList.getInstance().getInfo(buddy.domain);
        if (tinfo.presence != 0) {
          // The icon is placed back over the triangle offset: with height 20 and a 16-pixel icon,
          // x becomes 13 and the text starts at 29.
          x -= h;
          x += (tinfo.getPresenceIcon().getWidth() >> 2) + 4;
          g.drawImage(tinfo.getPresenceIcon(), x, ty - 2, Graphics.TOP | Graphics.LEFT);
          tx = x + tinfo.getPresenceIcon().getWidth();
        }
      }

      StringBuffer display = new StringBuffer(buddy.name);
      // Visible online groups show "(online/total)", e.g. "Friends(2/5)"; the pending group shows
      // only its total.
      if ((buddy.visible && buddy.online) || (buddy.order == BuddyList.getInstance().pendingGroup.order)) {
        if (buddy.unread == RosterGroup.SUB_FROM) {
          display.append(' ').append(Messages.get("SigingOut"));
        } else {
          display.append("(");
          if (buddy.order != BuddyList.getInstance().pendingGroup.order) {
            display.append(buddy.onlineCount).append('/');
          }
          display.append(buddy.totalCount).append(')');
        }
      } else if (buddy.unread == RosterGroup.SUB_TO) {
        display.append(' ').append(Messages.get("SigingIn"));
      }
      boolean isOffline = !buddy.visible;

      // Hidden groups are drawn in grey unless selected, in which case the title colour is kept.
      if (!selected & isOffline) {
        g.setColor(0xA0A0A0);
      }

      g.drawString(display.toString(), tx, ty, Graphics.TOP | Graphics.LEFT);
    }

    g.setFont(old);
  }

  public final void select(int width) {
    this.width = width;
  }

  public final void update(Object item, boolean selected) {
    buddy = (RosterGroup) item;
    this.selected = selected;
  }
}
