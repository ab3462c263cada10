/*
 * Callback interface whose single method receives an action as an int code.
 */
package unnamed;

public interface ActionListener {
    void performAction(int action);
}
