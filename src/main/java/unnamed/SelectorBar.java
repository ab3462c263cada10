/*
 * Draws a bottom bar with two modes. Collapsed, it shows left, centre and right soft-key labels;
 * expanded (active), it shows a scrolling strip of icons from an ActionList, with the selected
 * item's label and digit underneath. onEvent records the key and, when active, handles it at once.
 * When collapsed, onEvent flags a highlight instead: the next paint draws it and requests a
 * repaint, and the paint after that runs handleKey, so soft-key actions fire only after the press
 * has been shown. In expanded mode, left and right move around a ring of selectable items; digits,
 * up, down and the right soft key collapse the bar.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;

public final class SelectorBar extends UiComponent {

  /**
   * Read once, when the class loads.
   */
  private static final int highlightColor = AppSettings.textColor;

  private int lastKeyCode;

  private int lastKeyAction;

  private BaseScreen host;

  /**
   * Indexes into items, which can include items that are not selectable.
   */
  private int selectedIndex;
  private int innerPadding = 2;

  private int gap = 1;

  private int margin = 3;

  private String leftLabel;
  private String rightLabel;
  private Action sideAction;
  private Action leftAction;
  private Action rightAction;

  private boolean active = false;

  /**
   * Set by setModel; the next expanded paint recomputes the strip and clears it once the selection
   * is placed.
   */
  private boolean needsLayout = true;

  // 1: idle, 2: soft key pressed (highlighted), 0: highlight shown, key pending
  private int state = 1;
  
  private Font font;
  

  private ActionList model = null;
  private Vector items;
  private int itemPadding = 3;

  private int firstVisibleIndex;

  private int visibleCount;

  /**
   * Window slot that is drawn as selected: visibleCount / 2, rounded down.
   */
  private int centerOffset;

  private int itemStartX;

  public SelectorBar(BaseScreen theHost) {
    items = new Vector();
    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    
    
    this.setActive(false);

    this.host = theHost;
  }

  private void selectByDigit(final int digit) {
    if (model == null) {
      return;
    }

    // A true result means the model handled the digit, and the bar collapses.
    if (model.handleAction(digit)) {
      this.closeDialog();
    }
  }

  /**
   * Steps backward, wrapping from index 0 to the last item, until it finds a selectable item. With
   * items [A, B(not selectable), C], starting at 0 gives 2 (C).
   */
  private int previousVisible(int index) {
    int result = index;
    SelectorItem menuItem = null;

    while (true) {
      result--;

      if (result == -1) {
        result = items.size() - 1;
      }

      menuItem = (SelectorItem) items.elementAt(result);

      if (menuItem.isSelectable()) {
        return result;
      }
    }
  }

  /**
   * Mirror of previousVisible: steps forward and wraps from the end back to 0.
   */
  private int nextVisible(int index) {
    int result = index;
    SelectorItem menuItem = null;

    while (true) {
      result++;

      if (result == items.size()) {
        result = 0;
      }

      menuItem = (SelectorItem) items.elementAt(result);

      if (menuItem.isSelectable()) {
        return result;
      }
    }
  }

  private void handleKey() {
    if (!active) {
      // In collapsed mode, each soft key runs its Action if one is set and otherwise falls back to
      // the host's handler; FIRE runs sideAction.
      if (lastKeyCode == AppSettings.getInstance().leftSoftKey
              || lastKeyCode == AppSettings.getInstance().rightSoftKey
              || lastKeyAction == Canvas.FIRE) {
    
        requestRepaint();
        if (lastKeyCode == AppSettings.getInstance().leftSoftKey) {
          if ( this.leftAction != null ) {
              leftAction.execute();
          } else {
              host.leftSoftKeyPressed();
          }
          return;
        } else if (lastKeyCode == AppSettings.getInstance().rightSoftKey) {
          if (this.rightAction != null) {
              rightAction.execute();
          } else {
              host.rightSoftKeyPressed();
          }
          
          return;
        } else if (lastKeyAction == Canvas.FIRE) {
          handleClear();
          return;
        }
      }
    } else {
    if (lastKeyCode != AppSettings.getInstance().rightSoftKey) {
      // Key codes of '0'..'9' become digits through lastKeyCode - '0'. The bar closes before the
      // model is called, so it collapses even if the digit is rejected.
      if (Character.isDigit((char) lastKeyCode)) {
        // 0-9 handled
        closeDialog();
        selectByDigit(lastKeyCode - '0');
        return;
      } else if (lastKeyAction == Canvas.FIRE) {
        handleClear();
        return;
      }

      if (!active) {
        return;
      }

      // UP and DOWN break out to closeDialog below and collapse the bar; any other unhandled key
      // leaves it open.
      switch (lastKeyAction) {
        case Canvas.UP:
        case Canvas.DOWN:
          break;

        case Canvas.LEFT:
          // Selection and window shift together, so the selected item stays in the centre slot.
          selectedIndex = previousVisible(selectedIndex);
          firstVisibleIndex = previousVisible(firstVisibleIndex);

          requestRepaint();
          return;

        case Canvas.RIGHT:
          selectedIndex = nextVisible(selectedIndex);
          firstVisibleIndex = nextVisible(firstVisibleIndex);
    
          requestRepaint();
          return;

        default:
          return;
      }
    }
    closeDialog();
    }
  }

  private void closeDialog() {
    setActive(false);
    focused = false;
    repaint2();
  }

  /**
   * @param theKey
   * @param theAction
   * @param theLabel
   * @return whether the event was consumed
   */
  public final boolean onEvent(int theKey, int theAction, String theLabel) {
    // When active, every key is consumed and true is returned. When collapsed, the method returns
    // false even for keys it will handle later; it only sets state 2 so the next paint highlights
    // the pressed label.
    this.lastKeyCode = theKey;
    this.lastKeyAction = theAction;

    if (active) {

      handleKey();
      return true;

    } else if ((theKey == AppSettings.getInstance().leftSoftKey && leftLabel != null)
            || (theKey == AppSettings.getInstance().rightSoftKey && rightLabel != null)
            || (theAction == Canvas.FIRE && sideAction != null)) {
      
      state = 2;
      
      requestRepaint();
    }

    return false;
  }

 

  private void handleClear() {
    SelectorItem item;

    // Collapsed: runs sideAction. Active: passes the selected item's digit to the model.
    if (!active) {
      requestRepaint();
      if (sideAction != null) {
        sideAction.execute();
      }
    } else if (active) {
      if (items.size() > 0) {
        item = (SelectorItem) items.elementAt(selectedIndex);
        selectByDigit(item.digit);
      }
    }
  }

  public final void paint2(Graphics g) {

   
    if (active) {
      focused = true;
      g.setColor(SelectorBar.highlightColor);
   
      int x = this.itemStartX;
      String totalWidthStr = ""; 
      // The combined label text picks the font: if its width exceeds the host canvas width, the
      // plain small font replaces the bold one. Because font is a field, the switch persists.
      if ( this.sideAction != null ) {
          totalWidthStr += sideAction.getLabel() != null ? sideAction.getLabel() : "";
      }
      if ( this.leftLabel != null ) {
          totalWidthStr += this.leftLabel;
      }
      if ( this.rightLabel != null ) {
          totalWidthStr += this.rightLabel;
      }
      
      if ( totalWidthStr != null ) {
          font = totalWidthStr != null && font.stringWidth(totalWidthStr) > 
              ((Canvas) host).getWidth() ? Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL)  : font;
          
      }      
      font = totalWidthStr != null && font.stringWidth(totalWidthStr) > 
          ((Canvas) host).getWidth() ? Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL)  : font;
      
      g.setFont(this.font);
      
      GraphicsUtil.drawFooter(g, this.getWidth2(), this.getHeight2());
      
      if (this.items.size() > 0) {
          
          
          int index;
          SelectorItem item;
          
          // Each slot is the first item's image width plus padding on both sides, and the count is
          // forced odd. Example: bar width 176 and image width 24 give a slot of 30, 176 / 30 = 5
          // slots, and a start x of (176 - 150) / 2 + 3 = 16.
          if (this.needsLayout) {
            this.firstVisibleIndex = 0;
            this.selectedIndex = 0;
            
            item = (SelectorItem) this.items.elementAt(0);
            Image image = ImageUtil.loadImage(item.imagePath);
            
            int width = image.getWidth() + this.itemPadding*2;

            this.visibleCount = this.width / (width);
            this.visibleCount -= (this.visibleCount % 2 == 0) ? 1 : 0;
            
            int countVisibleFinal = countVisible();
            // The count is capped at the number of selectable items.
            if ( this.visibleCount > countVisibleFinal) {
              this.visibleCount = countVisibleFinal;
            }
            itemStartX = ((this.width - (this.visibleCount * (width))) / 2) + this.itemPadding;
            // For an even count: if it equals all selectable items, the strip shifts left half a
            // slot; otherwise one slot is dropped and the strip shifts right half a slot.
            if ((this.visibleCount == countVisibleFinal) && (this.visibleCount % 2 == 0)) {
              this.itemStartX -= (width / 2);
            } else if (this.visibleCount % 2 == 0) {
              this.visibleCount--;
              this.itemStartX += (width / 2);
            }
            
            x = this.itemStartX;
            this.centerOffset = (int)Math.floor(this.visibleCount/2.0d);
            
            int currentOffset = this.centerOffset;
            
            // start far enough back that the selection lands in the middle
            for (int i = this.items.size() - 1; i > 0; i--) {
              item = (SelectorItem) this.items.elementAt(i);
              if ( item.isSelectable()) {
                if ( --currentOffset <= 0 ) {
                  firstVisibleIndex = i;
                  break;
                }        
              }
              
            }
            
          }
          
          index = this.firstVisibleIndex;
          
          // Wraps at the end of items. Unselectable items are skipped without using a slot,
          // because i is decremented again.
          for (int i = 0; i < this.visibleCount; i++) {
          
            if (index == this.items.size()) {
              index = 0;
            }
          
            item = (SelectorItem) this.items.elementAt(index);
          
            if (!item.isSelectable()) {
              i--;
              index++;
              continue;
            }
          
            // On the first layout, whichever item lands in the centre slot becomes selectedIndex.
            if ((this.needsLayout) && (this.centerOffset == i)) {
              this.selectedIndex = index;
              this.needsLayout = false;
            }
          
            Image image = ImageUtil.loadImage(item.imagePath);
            int width = image.getWidth() + this.itemPadding*2;
            // The centre slot gets a filled bar and a double outline offset by one pixel.
            if (i == this.centerOffset) {
              GraphicsUtil.drawPartialBar(x, g, width - 2*this.itemPadding, this.height - (this.margin * 2),
                      AppSettings.textColor
                  , AppSettings.dividerColor
                  , false, (double)1);
              
              g.setColor(AppSettings.textColor);
              
              g.drawRect(x, 0, width - 2*this.itemPadding, this.height - (this.margin * 2));
              g.drawRect(x + 1, 1, width - 2*this.itemPadding, this.height - (this.margin * 2));
            }
            
            
            // Icons are drawn at y 10. x advances by each icon's own slot width, so icons of
            // different widths shift later slots.
            g.drawImage(image, x, 10, Graphics.TOP | Graphics.LEFT);
          
            x = x + width;

              
            index++;
          }
          
          // draw text
          item = (SelectorItem) this.items.elementAt(this.selectedIndex);
          // The label is centred across the bar and sits near the bottom edge.
          x = (this.width - this.font.stringWidth(item.label)) / 2;
          
          int y = this.height - this.font.getHeight() - this.margin
          - this.innerPadding + this.gap;
          

          // draw highlighted digit 0-9
          if (item.digit >= 0 && item.digit <= 9) {
            // Items with digits 0-9 get a boxed number after the label: a square of font height +
            // 4 in divider colour, an inner square in text colour, and the number centred on it.
            GraphicsUtil
              .drawHighlightedText(g, item.label, x, y + this.innerPadding
                  + this.gap, Graphics.TOP | Graphics.LEFT,
                  AppSettings.titleColor, 128, false);
          
            String number = Integer.toString(item.digit);
          
            final int digitPadding = 2;
            int digitWidth = this.font.getHeight() + 2 * digitPadding;
            x = x + this.font.stringWidth(item.label) + this.itemPadding;
          

            g.setColor(AppSettings.dividerColor);
            g.fillRect(x, y, digitWidth, digitWidth);
          
            g.setColor(AppSettings.textColor);

            g.fillRect(x + digitPadding, y + digitPadding, digitWidth - 2
                * digitPadding, digitWidth - 2 * digitPadding);
         
            GraphicsUtil.drawHighlightedText(g, number, x
                    + (digitWidth - this.font.stringWidth(number)) / 2, y
                    + digitPadding, Graphics.TOP | Graphics.LEFT,
                    AppSettings.titleColor, 128, false);
          } else {
            g.setColor(AppSettings.titleColor);
            g.drawString(item.label, (this.getWidth2() - this.font
                .stringWidth(item.label)) / 2, y, Graphics.TOP
                | Graphics.LEFT);
          }
      }
    } else {
    
    
      // State 0 means the highlight frame was already shown. This paint runs the pending key,
      // resets to idle and draws nothing.
      if (state <= 0) {
        handleKey();
        state = 1;
        return;
      }

      final int width = getWidth2();
      final int height = getHeight2();

      final int oldColor = g.getColor();

      GraphicsUtil.drawPartialBar(0, g, width, height, AppSettings.dividerColor
              , AppSettings.textColor
              , false, (double)0.93);
    
      String theLabel = "";
      
      if ( this.sideAction != null ) {
         theLabel += sideAction.getLabel() != null ? sideAction.getLabel() : "";
      }
      if ( this.leftLabel != null ) {
      theLabel += this.leftLabel;
      }
      if ( this.rightLabel != null ) {
      theLabel += this.rightLabel;
      }
      
      if ( theLabel != null ) {
          font = theLabel != null && font.stringWidth(theLabel) > 
              ((Canvas) host).getWidth() ? Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL)  : font;
          
      }
      
      
      // draw softkeys
      g.setFont(this.font);
      // Vertically centres the soft-key labels in the bar.
      final int y = (this.getHeight2() - font.getHeight()) / 2;
    
      if (leftLabel != null) {
        // The left label is highlighted only while state is 2 and the last key was the left soft
        // key; the right label follows the same rule and is drawn flush right.
        if (lastKeyCode == AppSettings.getInstance().leftSoftKey && state == 2) {
          final String zhabe =   ' ' + leftLabel + (' ');
          fillHighlight(g, 0, 0, font.stringWidth(zhabe), height);
        } 
        GraphicsUtil.drawHighlightedText(g, leftLabel, 1, y, Graphics.TOP
                | Graphics.LEFT, AppSettings.titleColor, SelectorBar.highlightColor, false);
      }

      if (sideAction != null) {
        final String zhabe = ' ' + sideAction.getLabel() + (' ');
        final int labelWidth = font.stringWidth(zhabe);
        final int x = (width - labelWidth) / 2;
        if (lastKeyAction == Canvas.FIRE && state == 2) {
          fillHighlight(g, x , 0, font.stringWidth(zhabe), height);
        } else { 
          g.setColor(AppSettings.dividerColor);
          // Without a highlight, the centre label sits on a divider-coloured box whose width falls
          // back to the bar height when the label is 6 pixels wide or less.
          g.fillRect(x - 2, y, labelWidth > 6 ? labelWidth : height, height);
        }
        GraphicsUtil.drawHighlightedText(g, zhabe, x, y, Graphics.TOP
                | Graphics.LEFT, AppSettings.titleColor, SelectorBar.highlightColor, false);
      }

      if (rightLabel != null) {
      
        
        if (lastKeyCode == AppSettings.getInstance().rightSoftKey  && state == 2) {
          fillHighlight(g, width - font.stringWidth(rightLabel), 0, font
              .stringWidth(' ' + rightLabel + (' ')), height);
        }
        GraphicsUtil.drawHighlightedText(g, rightLabel, width
                - font.stringWidth(rightLabel), y, Graphics.TOP | Graphics.LEFT,
                AppSettings.titleColor, SelectorBar.highlightColor, false);
      
      }
      g.setColor(oldColor);
    
      // After the highlight is drawn, state 0 makes the next paint run the key.
      if (state == 2) {
        requestRepaint();
        state = 0;
      }
    }

  }

  /**
   * The y argument is ignored, and the fill always starts at the top.
   */
  private static void fillHighlight(Graphics g, int x, int y, final int width,
      final int height) {

    g.setColor(AppSettings.foregroundColor);
    g.fillRect(x, 0, width, height);
  }

  /**
   * @param theLabel
   * @param action 0 for the left soft key, 1 for the right one
   */
  public final void setLabel(String theLabel, final int position) {

    
    // Any position other than 0 or 1 is ignored.
    if (position == 0) {
      this.leftLabel = theLabel;
    } else if (position == 1) {
      this.rightLabel = theLabel;
    }
  }

  public final void setActive(final boolean isActive) {
    // Collapsed height is the font height + 4, and expanded height is a fixed 64. On the "rim"
    // platform the repaint goes through a DelayedRunner; elsewhere repaint2 runs directly.
    this.active = isActive;

    if (!this.active) {
      this.setHeight(font.getHeight() + 4);
    } else {
      this.setHeight(64);
    }
    
    if (MediaUtil.isPlatform("rim")) {
      (new DelayedRunner(this)).start();
    } else {
      this.repaint2();
    }
  }

  public final void setSideAction(Action action) {
    this.sideAction = action;
  }
  
  public final Action getSideAction() {
    return this.sideAction;
  }

  public final void setModel(ActionList theModel) {
    this.model = theModel;

    // The bar keeps its own copy of the model's items; a null model leaves the list empty.
    this.items.setSize(0);

    if (model != null) {
      for (int i = 0; i < theModel.size(); i++) {
        this.items.addElement(theModel.getItem(i));
      }
    }
    
    this.needsLayout = true;
    
  }

  /**
   * Counts the selectable items, which caps how many slots the strip shows.
   */
  private int countVisible() {
    SelectorItem item;
    int visibleCount = 0;
    for (int i = 0; i < items.size(); i++) {
      item = (SelectorItem) items.elementAt(i);
    
      if (item.isSelectable()) {
        visibleCount++;
      }
    }
    
    return visibleCount;
    
  }

  public final void setAction(Action action, int position) {
    // Positions 0 and 1 store the action and copy its label, so the action must not be null there.
    // Position 2 only sets sideAction, whose label is read at paint time; any other position is
    // ignored.
    switch (position) {
    case 0: {
      this.leftAction = action;
      this.leftLabel = action.getLabel();
      return;
    }
    
    case 1: {
      this.rightAction = action;
      this.rightLabel = action.getLabel();
      return;
    }
    
    case 2: {
      this.sideAction = action;

      break;
    }

    default:
      break;
    }
  }
}
