package unnamed;

import java.util.Vector;

/**
 * Holds two parsed numbers and two vectors of results.
 */
public final class ParsedRange {

  private Point point;
  public Vector ids = new Vector();
  public Vector names = new Vector();

  public ParsedRange(String zoom_level, String max_hits, String max_results,
                     String ids, String names) {
    point = new Point();
    if (max_hits != null) {
      try {
        point.x = Integer.parseInt(max_hits);
      }
      catch (Exception e) {}
    }
    if (max_results != null) {
      try {
        point.y = Integer.parseInt(max_results);
      }
      catch (Exception e) {}
    }
    if (zoom_level != null) {
      try {
        Integer.parseInt(zoom_level); // Parsed but not kept.
      }
      catch (Exception e) {}
    }
  }
}
