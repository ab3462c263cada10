package unnamed;

/**
 * Class representing close chat command
 */
final class CloseCommand extends unnamed.Action {

   /** Create new close command */
   CloseCommand(unnamed.ChatScreen chat) {
   }

   /**
    * Only the label changes; execute keeps the empty base behaviour.
    */
   public final String getLabel() {
      return "Close";
   }
}
