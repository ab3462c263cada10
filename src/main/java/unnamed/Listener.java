/*
 * Callback interface whose single method receives the selected item, typed only as Object.
 */
package unnamed;

public interface Listener {
    void onSelected(Object selected);
}
