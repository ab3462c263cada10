package unnamed;

/**
 * Parses a JID into its user and domain parts
 */
public final class Jid {

   /** Username part */
   String user = null;
   /** Domain part */
   private String domain = null;
   
   /**
    * Construct and parse a JID
    * @param jid String to parse as Jid
    */
   public Jid(String jid) {

      String raw = jid;
      if (raw == null) {
         throw rethrow(new Exception("JID cannot be null"));
      }

      // tokenize in pieces by special characters

      int amp = raw.indexOf("@"); // after username part
      int slash = raw.indexOf("/"); // before resource part
      // In "a/b@c" the '@' lies inside the resource, so the JID has no user part.
      if (slash >= 0 && amp > slash) {
         amp = -1; // the at sign belongs to the resource
      }

      // A leading '@' (amp == 0) leaves user null while the rest is still parsed as domain.
      if (amp > 0) {
         user = raw.substring(0, amp);
      }
      // This also rejects the empty string, because amp is -1 there and -1 + 1 >= 0.
      if (amp + 1 >= jid.length()) {
         throw rethrow(new Exception("JID with empty domain not valid"));
      }
      if (amp < 0) {
         // A slash at position 0 is not treated as a separator, so "/x" keeps the whole string as
         // domain.
         if (slash > 0) {
            domain = raw.substring(0, slash);
         } else {
            domain = raw;
         }
      } else {
         if (slash > 0) {
            domain = raw.substring(amp + 1, slash);
         } else {
            domain = raw.substring(amp + 1);
         }
      }
      if (slash + 1 <= raw.length() && slash >= 0) {
         // the resource part is not kept
         raw.substring(slash + 1);
      }
   }
   


   public final String getUser() {
      return user;
   }

   public final String getDomain() {
      return domain;
   }

   /** Throws the given exception without declaring it */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast lets a checked exception escape without a throws clause; the caller's
      // throw is never reached.
      throw (T) thrown;
   }
}
