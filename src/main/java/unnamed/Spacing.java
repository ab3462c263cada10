package unnamed;

/**
 * Spacing with a single shared DEFAULT instance; only this class can create instances.
 */
public final class Spacing {

    public static final Spacing DEFAULT = new Spacing(10);

    private Spacing(int gap) {
    }

}
