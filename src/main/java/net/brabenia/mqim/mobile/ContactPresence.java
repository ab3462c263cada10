/*
 * A contact holding a password and presence flags; the constructor stores the given name as host.
 */
package net.brabenia.mqim.mobile;

public final class ContactPresence
    extends Contact
{
	public String password;
	public boolean offline = false;
	public boolean away = false;
	public boolean available = true;
	public boolean loggedIn;

   public ContactPresence(String name)
    {
       host=name;
    }

}
