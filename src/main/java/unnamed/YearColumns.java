/*
 * Lists the years columns, qualified by table name, in the index order that yearFromCursor reads.
 */
package unnamed;

public class YearColumns {

  public static final String[] COLUMNS = {
      "years._id",
      "years.year",
      "years.name",
  };

}
