package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Interface for an object that can be rendered
 *
 */
public interface Renderable {
   
   /**
    * Paints the component on the screen to given rendering surface
    *
    * @param g Rendering surface
    */
   void draw(Graphics g);
   
   /**
    * Refresh for triggering item model update
    *
    * @param param, updateParam
    * @param removed, true in case an item was removed
    */
   void update(Object param, boolean removed);
   
   /**
    * Called when an item is selected.
    *
    * @param selected selected item index, -1 = no selection
    */
   void select(int selected);
   
   /**
    * @return Number of item slots in this renderable
    */
   int getCount();
}
