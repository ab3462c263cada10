package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import net.brabenia.mqim.mobile.AppSettings;

/**
 * Scrollable container for layouted items
 */
public class ScrollContainer extends UiComponent {

   /**
    * Holds ItemSlot wrappers, not the components; getItem unwraps them.
    */
   protected Vector items = new Vector();
   public int spacing = 2; // pixels between items (and above the first item)
   public int padding = 2; // pixels of padding around the container

   /**
    * Computed once with the initial spacing of 2; for example, font height 14 gives 16. Later
    * changes to spacing do not update it.
    */
   private int lineHeight = Font.getDefaultFont().getHeight() + spacing; 
   /**
    * -1 means no item has focus.
    */
   protected int focusIndex = -1;
   
   /**
    * Sum of item height plus spacing for every item; paint2 draws the scroll bar only when this
    * exceeds the view height.
    */
   private int contentHeight = 0;
   /**
    * Pixel distance from the content top to the top of the view.
    */
   private int scrollOffset = 0;
   /**
    * Item indices of the visible range; they stay -1 until some item falls inside the view.
    */
   private int firstVisible = -1;
   private int lastVisible = -1;
   private UiComponent focusedPanel;
   private UiComponent previousPanel;
   private ProgressBar scrollBar = new ProgressBar();
   private boolean scrollFlag = false;
   /** Set to true, to make all elements receive keypress events */
   private boolean fixedScroll = false;
   /** Canvas to repaint after events */
   private Canvas canvas;
   
   /**  Overlay panel to paint above background, but under the items */
   private UiComponent overlay;
   
   /**
    * Layout flags, specifying how to arrange content
    *
    * @see unnamed.ScrollContainer#addItem2(unnamed.UiComponent)
    * @see unnamed.UiComponent
    */
   private int layoutFlags;
   
   /** Next Y coord to add the item into */
   private int nextY = spacing;
   
   private int backgroundColor = AppSettings.backgroundColor;

   /**
    * Initializes the scroll container
    *
    * @param canvas Canvas to take the size from, and repaint after events
    */
   public ScrollContainer(Canvas canvas) {
      this.canvas = canvas;
      // The size is read once; repaint2 needs this canvas, and the no-arg constructor leaves it
      // null.
      setSize(canvas.getWidth(), canvas.getHeight());
   }

   public ScrollContainer() {
   }
   
   /** 
    * convenience method for addLabelColored 
    *
    * @param text text to add
    */
   public final void addLabel(String text) {
      addLabelColored(text, AppSettings.textColor);
   }


   /**
    * Adds a wrapped text label to the container
    *
    * @param text Text to add
    * @param style Text style to use (defined in AppSettings)
    */
   public final void addLabelColored(String text, int style) {
      addItem2(new WrappedText(text, style, spacing, getInnerWidth()));
   }
   
   /** 
    * Adds a wrapped text label to the container
    *
    * @param text text to add
    * @param style style set from AppSettings
    * @param isMultiline unused
    */
   public final void addWrappedLabel(String text, int style, boolean isMultiline) {
      addItem2(new WrappedText(text, true, style, spacing, null, getInnerWidth()));
   }
   
   
   /** 
    * Add multi-line text label to the container
    *
    * @param lines Lines of text to add
    * @param style Text style to use, defined in AppSettings
    * @param isMultiline unused
    */
   public final void addLabelLines(Vector lines, int style, boolean isMultiline) {
      addItem2(new WrappedText(lines, false, style, spacing, getInnerWidth(), true));
   }
   
   /**
    * Gets width of the item column (padding taken into account)
    *
    * @return Width of the item column
    * @see unnamed.UiComponent#getWidth2
    */
   private int getInnerWidth() {
      // The 6 px is the scroll bar width used in paint2; for example, width 240 with padding 2
      // gives 240 - 4 - 6 = 230.
      return getWidth2() - (padding << 1) - 6;
   }
   
   
   /**
    * Add an image to the container
    *
    * @param image image to add
    */
   public final void addImage(Image image) {
      addItem2(new ImageItem(image));
   }
   
   
   /**
    * Set layout flags for item layout
    *
    * @param flags Layout flags for item layout
    * @see UiComponent
    */
   public final void setLayoutFlags(int flags) {
      layoutFlags = flags;
   }
   
   /**
    * Add an item into the container
    *
    * @param item The item to add
    */
   public final void addItem2(UiComponent item) {
      
      if(item.getWidth2() < 0) {
         // A negative width means unsized; padding is taken off again, so 230 becomes 226.
         item.setWidth(getInnerWidth() - (padding << 1));
      }
      
      if(item.getHeight2() < 0) {
         // A negative height means unsized; the item gets one text line.
         item.setHeight(lineHeight);
      }

      // Heights are read only after the defaults above, so unsized items never add negative
      // amounts.
      contentHeight += item.getHeight2() + spacing;
      // The slot's index is its y position in pixels, not its position in the list.
      ItemSlot slot = new ItemSlot(this, item, nextY);
      nextY += slot.item.getHeight2() + spacing;
      items.addElement(slot);
      updateVisibleRange();
      // Only the first focusable item added gets focus; findFocusable(-1) returns -1 when nothing
      // is focusable, so later adds retry.
      if (focusIndex == -1) {
         focusIndex = findFocusable(focusIndex);
         setFocus(focusIndex);
      }
   }

   protected final void resetLayout() {
      nextY = spacing;
   }


   /*
    * Handles key events: up and down move the focus and scroll the view,
    * then the event is passed on to the focused item
    */

   public boolean onEvent(int keyCode, int keyState, String keyName) 
   {

     // An empty container ignores every key, and nothing is forwarded to items.
     if (items == null || items.size() == 0) {
         return false;
      }
     
      navigation:
      switch (keyCode) {
         default: {
            
            
            // Digit keys skip navigation but still reach the focused item below.
            if (!Character.isDigit((char) keyCode)) {
               
               
               
               switch (keyState) {

                  case Canvas.UP: {
                     int i = focusIndex;
                     if (focusIndex >= 0) {
                        // search for previous focusable, keep the focus if none is found
                        int index = focusIndex;
                        // The loop is bounded by the item count, and previousIndex stops at 0, so
                        // focus never wraps.
                        for (int step = 0; step < items.size(); step++) {
                           index = previousIndex(index);
                           if (getItem(index).isFocusable()) {
                              i = index;
                              break;
                           }
                        }
                     }
                     // With no focusable item above, the view scrolls up instead. An item taller
                     // than the view scrolls by lineHeight - spacing per press.
                     if (i == focusIndex) {
                        int topIndex = previousIndex(firstVisible);
                        ItemSlot job = (ItemSlot) items.elementAt(topIndex);
                        if (!isItemVisible(job)) {
                           if (job.item.getHeight2() > getHeight2() && scrollOffset >= lineHeight) {
                              scrollOffset -= lineHeight - spacing;
                           } else {
                              // Puts the item's top spacing px below the top of the view.
                              scrollOffset = job.index - spacing;
                           }
                        }
                     } else {
                        ItemSlot item = (ItemSlot) items.elementAt(i);
                        // scroll to item
                        if (!isItemVisible(item)) {
                           scrollOffset = item.index - spacing;
                        }
                     }
                     focusIndex = i;
                     break;
                  }

                  case Canvas.DOWN: {
                     // findFocusable returns the same index when nothing focusable lies below.
                     int i = findFocusable(focusIndex);
                     if (i == focusIndex) {
                        int bottomIndex = nextIndex(lastVisible);
                        ItemSlot job = (ItemSlot) items.elementAt(bottomIndex);
                        int diff = 0;
                        // diff is the offset that aligns the item's bottom with the view's bottom;
                        // for example, y 300, height 40 and view 320 gives 20.
                        if ((diff = job.index + job.item.getHeight2() - getHeight2()) >= 0) {
                           if (job.item.getHeight2() > getHeight2() && scrollOffset < diff) {
                              scrollOffset += lineHeight - spacing;
                           } else {
                              scrollOffset = diff;
                           }
                        }
                     } else {
                        ItemSlot item = (ItemSlot) items.elementAt(i);
                        // scroll to item
                        int diff = 0;
                        // This only scrolls when the target is hidden and ends below one view
                        // height.
                        if (!isItemVisible(item) && (diff = item.index + item.item.getHeight2() - getHeight2()) >= 0) {
                           scrollOffset = diff;
                        }
                     }
                     focusIndex = i;
                     break;
                  }
                  
                  default: {
                     // other keys leave focus and scrolling unchanged
                     break navigation;
                  }

               }
               // Runs even if focus did not move, so the same item gets unfocus and then focus
               // again.
               setFocus(focusIndex);
               updateVisibleRange();
               if (canvas != null) {
                  canvas.repaint();
               }
            }
         }
      }
      // The focused item receives every key, after navigation has been applied.
      if (focusedPanel != null) {
         focusedPanel.onEvent(keyCode, keyState, keyName);
      }


      // In fixed-scroll mode every other item gets the key as well, so no item sees it twice.
      if (fixedScroll) {
         for (int i = 0; i < items.size(); i++) {
            UiComponent item = getItem(i);
            if (item != focusedPanel) {
               item.onEvent(keyCode, keyState, keyName);
            }
         }
      }

      // Always false, so callers cannot tell whether the key was used.
      return false;
   }

   /**
    * Returns true if the item slot is completely within the view area
    *
    * @param item The item slot to check
    * @return True if the whole item slot is visible
    */
   private boolean isItemVisible(ItemSlot item) {
      // Both edges are inclusive, so an item ending exactly at the view bottom counts as visible.
      int scrollBottom = scrollOffset + getHeight2();
      if (inRange(item.index, scrollOffset, scrollBottom)
              && inRange(item.index + item.item.getHeight2(), scrollOffset, scrollBottom)) {
         return true;
      }
      return false;
   }

   public final UiComponent getItem(int index) {
      ItemSlot slot = (ItemSlot) items.elementAt(index);
      return slot.item;
   }
   
   /**
    * Find next focusable after the given index
    *
    * @param initialIndex Index to start from
    * @return next focusable index or initialIndex if not found
    */
   private int findFocusable(int initialIndex) {
      int itemIndex = initialIndex;
      // search for next focusable
      for (int i = 0; i < items.size(); i++) {
         itemIndex = nextIndex(itemIndex);
         if (getItem(itemIndex).isFocusable()) {
            return itemIndex;
         }
      }
      // The caller cannot tell "not found" from "found at the start index".
      return initialIndex;
   }
   
   private int nextIndex(int itemIndex) {
      // Clamps at the last index with no wrap; on an empty list -1 stays -1.
      if (itemIndex < items.size() - 1) {
         itemIndex += 1;
      }
      return itemIndex;
   }
   
   private int previousIndex(int itemIndex) {
      // Clamps at 0 with no wrap; -1 stays -1.
      if (itemIndex > 0 && items.size() > 0) {
         itemIndex -= 1;
      }
      return itemIndex;
   }
   
   /**
    * Scroll to make item focused
    *
    * @param itemIndex index to scroll to
    */
   public final void scrollToItem(int itemIndex) {
      // diff is measured from the content top, so this only moves the view for items whose bottom
      // reaches past one view height.
      ItemSlot slotJob = (ItemSlot) items.elementAt(itemIndex);
      int diff = 0;
      if ((diff = slotJob.index + slotJob.item.getHeight2() - getHeight2()) >= 0) {
         if (slotJob.item.getHeight2() > getHeight2() && scrollOffset < diff) {
            scrollOffset += lineHeight - spacing;
         } else {
            scrollOffset = diff;
         }
      }
      updateVisibleRange();
   }
   
   private void setFocus(int focusIndex) {
      if (focusIndex >= 0) {
         UiComponent item = getItem(focusIndex);
         // send unfocus to previous
         if (focusedPanel != null) {
            // previousPanel keeps the last item that lost focus.
            previousPanel = focusedPanel;
            previousPanel.unfocus();
         }
         // send focus to newly selected
         focusedPanel = item;
         focusedPanel.focus();
      } else {
         focusedPanel = null;
      }
   }
   
   /**
    * This only recomputes slot y positions; contentHeight and the visible range are left
    * unchanged.
    */
   public final void relayout() {
      nextY = spacing;
      for (int i = 0; i < items.size(); i++) {
         ItemSlot slot = (ItemSlot) items.elementAt(i);
         slot.index = nextY;
         nextY += slot.item.getHeight2() + spacing;
      }
   }
   
   
   /**
    * Sets the overlay panel with custom content
    */
   public final void setOverlay(UiComponent overlay) {
      this.overlay = overlay;
   }

   
   /**
    * {@inheritDoc}
    */
   public void paint2(Graphics g) {

      // store current graphics context attributes
      int oldColor = g.getColor();
      // The clip is saved because painting below clips to this container's bounds.
      int oldClipX = g.getClipX();
      int oldClipY = g.getClipY();
      int oldClipWidth = g.getClipWidth();
      int oldClipHeight = g.getClipHeight();
      
      // clipping for wiping the area under
      g.setClip(0, 0, getWidth2(), getHeight2());
      g.setColor(backgroundColor);
      g.fillRect(0, 0, getWidth2(), getHeight2());
      
      // draw overlay (non-selection specific background)
      if (overlay != null) {          
         int translateX = g.getTranslateX();
         int translateY = g.getTranslateY();

         overlay.paint2(g);
         
         // Undoes whatever translation the overlay painting left behind.
         g.translate(-(g.getTranslateX() - translateX), -(g.getTranslateY() - translateY));
      }
	  
      int x = padding;
      int y = 0;
      
      // Content is drawn shifted up by scrollOffset; y records this so it can be undone below.
      g.translate(0, -scrollOffset);
      
      // translated offset = 0 - scrollOffset
      y -= scrollOffset;

      if (firstVisible >= 0) {
         int y2 = 0;
         ItemSlot item = (ItemSlot) items.elementAt(firstVisible);
         // Drawing starts spacing px above the first visible slot and then steps by height plus
         // spacing.
         y2 = item.index - spacing;
         for (int i = firstVisible; i <= lastVisible; i++) {
            UiComponent child = getItem(i);
            
            // Flag 1 centres each item horizontally; flag 2 centres each item vertically, so
            // several items would overlap.
            if (hasLayoutFlag(1)) {
               // update X to make item centered
               x = (getWidth2() - child.getWidth2()) / 2;
            }
            if (hasLayoutFlag(2)) {
               // update Y to make item centered
               y2 = (getHeight2() - child.getHeight2()) / 2;
            }
            
            g.translate(x, y2);
            child.paint2(g);
            g.translate(-x, -y2);
            
            y2 += child.getHeight2() + spacing;
         }
      }

      // peel out scrollOffset translation
      g.translate(0, -y);
      
      int height = getHeight2();
      int width = getWidth2();
      
      // The 6 px bar at the right edge matches the width reserved in getInnerWidth.
      if (height < contentHeight) {
         scrollBar.max = contentHeight;
         scrollBar.setProgress(height);
         scrollBar.setOffset(scrollOffset);
         g.translate(width - 6, 0);
         scrollBar.setSize(6, height);
         scrollBar.paint2(g);
         g.translate(-width + 6, 0);
      }
      
      // restore graphics context
      g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
      g.setColor(oldColor);

      super.paint2(g);

   }
   
   private boolean hasLayoutFlag(int flag) {
      if ((layoutFlags & flag) != 0) {
         return true;
      }
      return false;
   }
   
   /**
    * Canvas, overlay, layout flags and spacing are kept.
    */
   public final void clear() {
      items.removeAllElements();
      lastVisible = -1;
      firstVisible = -1;
      focusIndex = -1;
      scrollOffset = 0;
      contentHeight = 0;
      nextY = spacing;
   }
   
   private void updateVisibleRange() {
      int first = -1;
      int last = -1;
      for (int i = 0; i < items.size(); i++) {
         ItemSlot item = (ItemSlot) items.elementAt(i);
         int top = item.index;
         int bottom = item.index + item.item.getHeight2();
         int scrollBottom = scrollOffset + getHeight2();
         // An item counts if either edge is in view; one taller than the view with both edges
         // outside is missed.
         if (inRange(top, scrollOffset, scrollBottom)
                 || inRange(bottom, scrollOffset, scrollBottom)) {
            if (first < 0) {
               first = i;
               last = i;
            } else {
               last = i;
            }
         } else if (first >= 0) {
            // end of visible area has been reached
            break;
         }
      }
      // When nothing is in view, the previous range is kept.
      if (first >= 0) {
         firstVisible = first;
         lastVisible = last;
      }
   }
   
   private static boolean inRange(int i, int rangeTop, int rangeBottom) {
      return i >= rangeTop && i <= rangeBottom;
   }
   
   /**
    * @return Number of items in this container 
    */
   public final int size() {
      return items.size();
   }
   
   /**
    * Forces the container to repaint itself. 
    */
   public final void repaint2() {
      canvas.repaint();
   }
   
   /** 
    * Makes all items receive key events
    * @param newValue unused
    */
   public final void setFixedScroll(boolean newValue) {
      // Always enables, whatever value is passed.
      fixedScroll = true;
   }
   
}
