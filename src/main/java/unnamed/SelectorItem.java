package unnamed;

/**
 * An item of a menu bar: icon, label and the action digit.
 */
public final class SelectorItem {
    public String imagePath;
    public String label;
    public int digit;
    private boolean visible = true;

    public SelectorItem(String imagePath, String label, int digit) {
        this.imagePath = imagePath;
        this.label = label;
        this.digit = digit;
    }

    public final boolean isSelectable() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
