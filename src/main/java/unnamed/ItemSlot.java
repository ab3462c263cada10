/*
 * Holds a UiComponent together with its integer index.
 */
package unnamed;

final class ItemSlot {

    UiComponent item;

    int index;

    public ItemSlot(ScrollContainer container, UiComponent item, int index) {
        this.item = item;
        this.index = index;
    }
}
