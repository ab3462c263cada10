/*
 * Turns paging strings into numbers: currentPage becomes point.x and totalPages becomes point.y. A
 * null or non-numeric string leaves that coordinate at 0, because parse exceptions are swallowed.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds two parsed numbers and two vectors of results.
 */
public final class ParsedRange {

  private Point point;
  public Vector ids = new Vector();
  public Vector names = new Vector();

  public ParsedRange(String perPage, String currentPage, String totalPages,
                     String firstUser, String lastUser) {
    point = new Point();
    if (currentPage != null) {
      try {
        point.x = Integer.parseInt(currentPage);
      }
      catch (Exception e) {}
    }
    if (totalPages != null) {
      try {
        point.y = Integer.parseInt(totalPages);
      }
      catch (Exception e) {}
    }
    if (perPage != null) {
      try {
        Integer.parseInt(perPage); // Parsed but not kept.
      }
      catch (Exception e) {}
    }
  }
}
