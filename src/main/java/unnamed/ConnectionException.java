/*
 * A checked exception with no members; SubscriptionAction catches it when a send fails.
 */
package unnamed;

public final class ConnectionException extends Exception {

}
