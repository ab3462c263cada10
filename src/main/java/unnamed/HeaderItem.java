/*
 * Header row shown as a one-column grid without border or spacing.
 */
package unnamed;

public final class HeaderItem extends IconGrid {

    public HeaderItem(int width, int height, String text) {
        super(1, height);
        showBorder = false;
        spacing = 0;
    }

}
