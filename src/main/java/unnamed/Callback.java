/*
 * Base with empty accept and decline hooks; subclasses override the ones they need.
 */
package unnamed;

public class Callback {

    public void onAccept() {
    }

    public void onDecline() {
    }
}
