/*
 * Holds a contact name and its status text; the status starts as an empty string, not null.
 */
package unnamed;

public final class ContactEntry {
    private String status;
    private String name;

    public ContactEntry(String name) {
        this.name = name;
        status="";
    }

    public final void setStatus(String status) {
        // Copies the string, so a null argument throws NullPointerException.
        this.status = new String(status);
    }

    public final String getName() {
        return name;
    }

    public final String getStatus() {
        return status;
    }
}
