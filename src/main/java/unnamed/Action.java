package unnamed;

/**
 * Base class for UI actions
 */
public class Action {
   
   /** default constructor */
   public Action() 
   { }
   
   /** Label to use on UI */
   private String label = "";
   
   /** Label for UI */
   public String getLabel() {  
      // The field is never assigned here, so subclasses override this to supply a label.
      return label; 
   }
      
   /** Executes the action; does nothing by default */
   public void execute() 
   { }

}
