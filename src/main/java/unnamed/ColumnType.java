/*
 * The four SQLite storage types as enum constants.
 */
package unnamed;

/**
 * SQLite column types a {@link TableDefinition} can add.
 */
public enum ColumnType {
    INTEGER, REAL, TEXT, BLOB
}
