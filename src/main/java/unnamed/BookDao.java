/*
 * Maps Book objects to rows of the `Year` SQLite table and back. The SQL text methods supply the
 * schema and the parameterised INSERT and UPDATE statements. The bind methods fill those
 * placeholders from a Book's getters, and readCursor fills a Book from a cursor row. delete and
 * getPrimaryConditionClause both build their WHERE filter from the _id through createIdFilter.
 * Each overridden adapter method delegates to one of the final helpers, so a change to column
 * order must be made in the SQL strings and in both bind methods together.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Column names given to the Property fields must match those in the CREATE TABLE text returned by getCreationQuery().
 */
public final class BookDao extends ModelAdapter<Book> {

    public static final Property<Integer> idColumn = new Property<>(Book.class, "_id");

    public static final Property<String> nameColumn = new Property<>(Book.class, "name");

    public static final Property<String> authorColumn = new Property<>(Book.class, "author");

    public static final Property<Integer> yearColumn = new Property<>(Book.class, "year");

    /**
     * Listed in the same order as the columns in the CREATE, INSERT and UPDATE texts.
     */
    public static final Property<?>[] columns = {idColumn, nameColumn, authorColumn, yearColumn};

    @Override
    public Book newInstance() {
        return createEntity();
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Book book) {
        bindValues(statement, book);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Book book, int i) {
        // The offset moves all four values together; with i = 4 they are bound at 5..8.
        bindValuesWithOffset(statement, book, i);
    }

    @Override
    public void loadFromCursor(CursorWrapper cursor, Book book) {
        readCursor(cursor, book);
    }

    @Override
    public boolean deleteModel(Book book, SQLiteDatabase database) {
        return delete(book, database);
    }

    @Override
    public Condition getPrimaryConditionClause(Book book) {
        return createIdFilter(book);
    }

    public BookDao(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<Book> getModelClass() {
        return Book.class;
    }

    public final Book createEntity() {
        return new Book();
    }

    /**
     * Binds the four INSERT parameters of getInsertStatementQuery() in column order, shifted by i. With i = 0 they land
     * at 1..4.
     */
    public final void bindValuesWithOffset(DatabaseStatement statement, Book book, int i) {
        statement.bindLong(i + 1, book.getId());
        statement.bindStringOrNull(i + 2, book.getName());
        statement.bindStringOrNull(i + 3, book.getAuthor());
        statement.bindLong(i + 4, book.getYear());
    }

    /**
     * Binds all five UPDATE parameters of getUpdateStatementQuery(): the four SET values first, then the key.
     */
    public final void bindValues(DatabaseStatement statement, Book book) {
        statement.bindLong(1, book.getId());
        statement.bindStringOrNull(2, book.getName());
        statement.bindStringOrNull(3, book.getAuthor());
        statement.bindLong(4, book.getYear());
        // the fifth parameter is the id in the WHERE clause of the update statement
        statement.bindLong(5, book.getId());
    }

    public final void readCursor(CursorWrapper cursor, Book book) {
        // Each getter is given a column name, so the query's column order does not have to match
        // the table's.
        book.setId(cursor.getIntOrDefault("_id"));
        book.setName(cursor.getStringOrDefault("name"));
        book.setAuthor(cursor.getStringOrDefault("author"));
        book.setYear(cursor.getIntOrDefault("year"));
    }

    public final boolean delete(Book book, SQLiteDatabase database) {
        // Removes only the rows whose _id equals book.getId(), using the same filter as
        // getPrimaryConditionClause, and returns what execute reports.
        return DatabaseQuery.delete().from(Book.class).where(createIdFilter(book)).execute(database);
    }

    public final Condition createIdFilter(Book book) {
        Condition filter = Condition.clause();
        // _id is the table's primary key, so this clause matches at most one row.
        filter.and(idColumn.eq(book.getId()));
        return filter;
    }

    @Override
    public final String getTableName() {
        return "`Year`";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Year`(`_id` INTEGER, `name` TEXT, `author` TEXT, `year` INTEGER, PRIMARY KEY(`_id`))";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Year`(`_id`,`name`,`author`,`year`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // _id is also in the SET list, so the key itself is rewritten; bindValues binds the same
        // id at 1 and 5, so it stays unchanged.
        return "UPDATE `Year` SET `_id`=?,`name`=?,`author`=?,`year`=? WHERE `_id`=?";
    }
}
