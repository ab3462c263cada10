package unnamed;

/**
 * Menu item that shows another menu.
 */
public final class ActionItem extends Action {
  private BaseScreen parent;
  private ActionList target;
  private String label;

  public ActionItem(BaseScreen parent, String label, ActionList target) {
    this.parent = parent;
    this.target = target;
    this.label = label;
  }

  /**
   * Forward message to the target ActionList.
   */
  public void execute() {
    // Sets the menu bar's model to the target list before activating it, so the bar opens showing
    // that submenu.
    parent.getMenuBar().setModel(target);
    parent.getMenuBar().setActive(true);
  }

  public String getLabel() {
    return label;
  }
}
