package unnamed;

/**
 * A screen whose right soft key goes back.
 */
public abstract class ActionPanel extends BaseScreen {

    protected abstract void goBack();

    /**
     * Final, so no subclass can give the right soft key another action.
     */
    protected final void rightSoftKeyPressed() {
        goBack();
    }
}
