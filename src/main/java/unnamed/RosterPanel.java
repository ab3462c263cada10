/*
 * Shows the entries of a ListenerHolder model as a scrollable list. The constructor registers the
 * panel as the model's listener; refresh rebuilds the list from model.items, clears the title bar
 * subtext and reports the new focus index with setSelected. Key handling lets the container move
 * focus first, then forwards up and down moves and fire to the model.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Contact Panel
 */
final class RosterPanel extends ScrollContainer implements Refreshable {

   private RosterScreen owner;
   private final ListenerHolder model;

   // Creates a new roster panel listening to the model
   public RosterPanel(RosterScreen owner, Canvas parent, ListenerHolder model) {
      super(parent);
      this.owner = owner;

      this.model = model;
      this.model.addListener(this);

      model.setSelected(focusIndex);

      syncOwner();
   }

   public final void refreshModel() {
      model.refresh();
   }

   public final void paint2(Graphics g) {
      super.paint2(g);
   }

   public final void refresh() {
      // clear sets focus back to -1, so the first addItem2 below focuses the first focusable item
      // instead of keeping the old position.
      clear();
      resetLayout();

      // add to top level element
      UiComponent[] children = new UiComponent[model.items.size()];

      // copyInto throws if model.items holds anything that is not a UiComponent.
      model.items.copyInto(children);

      if (children != null) {
         int n = children.length;

         for (int i = 0; i < n; i++) {
            addItem2(children[i]);
         }
      }

      syncOwner();
      repaint2();

      // call select on model
      model.setSelected(focusIndex);
   }

   private void syncOwner() {
      if (((BaseScreen)owner).header != null) {

         ListenerHolder model = this.model;

         // Clears the notice bar overlay
         ((BaseScreen)owner).getTitleBar().setSubtext(null);
      }
   }

   /**
    * Fire reaches the model's select only when the menu bar has no side action.
    */
   public final void onSelect() {
      if (((BaseScreen)owner).getMenuBar().getSideAction() != null) {
         return;
      }

      // otherwise model handles action
      model.select(focusIndex);
   }

   public final boolean onEvent(int keyCode, int eventType, String keyName) {
      // The base handler has already moved focusIndex for up and down, so setSelected below
      // receives the new focus.
      super.onEvent(keyCode, eventType, keyName);

      if (items == null || items.size() == 0) {
         return false;
      }

      switch (keyCode) {
         default:
            if (Character.isDigit((char) keyCode)) {
               return false;
            }
      }

      switch (eventType) {

         case Canvas.LEFT: {
            ListenerHolder model = this.model;

            break;
         }
         case Canvas.UP:{
            model.setSelected(focusIndex);
            break;
         }

         case Canvas.RIGHT: {
            ListenerHolder model = this.model;

            break;
         }

         case Canvas.FIRE: {
            onSelect();

            break;
         }
            
         case Canvas.DOWN: {
            model.setSelected(focusIndex);
            break;
         }
      }
      return false;
   }
}
