package unnamed;

import java.util.Hashtable;

public final class TemplateCache {
 // singleton instance
 private static TemplateCache instance;

 // list of templates
 private Hashtable entries;

 /**
  * Returns singleton instance of this class.
  *
  * @return The service instance.
  */
 public static synchronized TemplateCache getInstance() {
  if(instance==null) instance=new TemplateCache();
  return instance;
 }
 /**
  * The next getInstance starts with an empty table.
  */
 public static synchronized void reset() {
  instance=null;
 }  

 // constructor
 private TemplateCache() {
  // create entries
  entries=new Hashtable();
 }

 /**
  * Returns service descriptors.
  *
  * @param name Service name.
  *
  * @return Descriptors.
  */
 public final Action[] get(final String name) {
  // Returns null when no entry is stored under the name.
  return (Action[])entries.get(name);
 }
}
