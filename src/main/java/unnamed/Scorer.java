package unnamed;

/**
 * Assigns an integer score to an item.
 */
public interface Scorer {
    /**
     * Scores a single item.
     * @param item the item to score
     * @return the item's score
     */
    public abstract int score(Object item);
}
