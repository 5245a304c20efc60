/*
 * Maps FavoriteEntity objects to and from rows of the `favorite` table, with binding by index and
 * loading by column name.
 */
package unnamed;

/**
 * Columns and adapter of the favorite table (FavoriteEntity): _id, year, num in this order, so
 * FavoriteRepository.favoriteFromCursor reads year at 1 and num at 2. Favourites list by year, then
 * by number.
 */
public final class FavoriteProperties extends ModelAdapter<FavoriteEntity> {

    public static final Property<Integer> id = new Property<>(FavoriteEntity.class, "_id");

    public static final Property<Integer> year = new Property<>(FavoriteEntity.class, "year");

    public static final Property<Integer> num = new Property<>(FavoriteEntity.class, "num");

    /**
     * Sort columns are aliases of year and num, so a change here changes the list order wherever
     * these fields are used.
     */
    public static final Property<Integer> primarySortColumn = year;

    public static final Property<Integer> secondarySortColumn = num;

    public FavoriteProperties(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public FavoriteEntity newInstance() {
        return new FavoriteEntity();
    }

    @Override
    public Class<FavoriteEntity> getModelClass() {
        return FavoriteEntity.class;
    }

    @Override
    public String getTableName() {
        return "`favorite`";
    }

    @Override
    public String getCreationQuery() {
        // UNIQUE(`num`,`year`) makes inserting the same year and number a second time fail with a
        // constraint error.
        return "CREATE TABLE IF NOT EXISTS `favorite`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `year` INTEGER, `num` INTEGER, UNIQUE(`num`,`year`))";
    }

    @Override
    public String getInsertStatementQuery() {
        // `_id` is left to SQLite; updateAutoIncrement writes it back to the entity.
        return "INSERT INTO `favorite`(`year`,`num`) VALUES (?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `favorite` SET `year`=?,`num`=? WHERE `_id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, FavoriteEntity favorite, int offset) {
        // With offset 0, year fills placeholder 1 and num fills placeholder 2, the order of the
        // insert and update texts.
        statement.bindLong(offset + 1, favorite.getYear());
        statement.bindLong(offset + 2, favorite.getNum());
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, FavoriteEntity favorite) {
        bindToInsertStatement(statement, favorite, 0);
        // Placeholder 3 is the WHERE `_id`=? of the update text.
        statement.bindLong(3, favorite.getId());
    }

    @Override
    public void loadFromCursor(CursorWrapper cursor, FavoriteEntity favorite) {
        favorite.setId(cursor.getIntOrDefault("_id"));
        favorite.setYear(cursor.getIntOrDefault("year"));
        favorite.setNum(cursor.getIntOrDefault("num"));
    }

    @Override
    public Condition getPrimaryConditionClause(FavoriteEntity favorite) {
        // Identifies the row by id only, not by the unique year and number pair.
        return Condition.clause().and(id.eq(favorite.getId()));
    }

    @Override
    public void updateAutoIncrement(FavoriteEntity favorite, long rowId) {
        // The row id is narrowed to int to fit the entity's id field.
        favorite.setId((int) rowId);
    }
}
