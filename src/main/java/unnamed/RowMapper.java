/*
 * Contract for reading the current cursor row into an existing model instance; ModelAdapter
 * implements it.
 */
package unnamed;

/**
 * Fills a model from the current row of a cursor.
 */
public interface RowMapper<T> {
    void loadFromCursor(CursorWrapper cursor, T model);
}
