/*
 * Maps WeekStat objects to the WeekStat table. Insert and update share one binding method, so the
 * six value columns keep the same order in both statements, and update adds the id as its seventh
 * parameter. Rows are read back by column name and matched by _id.
 */
package unnamed;

import java.util.Date;

/**
 * Columns and adapter of the WeekStat table.
 */
public final class WeekStat_Table extends ModelAdapter<WeekStat> {

    /**
     * Property for the _id column, used to build the primary-key condition.
     */
    public static final Property<Integer> id = new Property<>(WeekStat.class, "_id");

    public static final Property<Date> time = new Property<>(WeekStat.class, "time");

    public WeekStat_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public WeekStat newInstance() {
        return new WeekStat();
    }

    @Override
    public Class<WeekStat> getModelClass() {
        return WeekStat.class;
    }

    @Override
    public String getTableName() {
        return "`WeekStat`";
    }

    @Override
    public String getCreationQuery() {
        // _id is AUTOINCREMENT, so the insert leaves it out and SQLite assigns it; both dates live
        // in INTEGER columns.
        return "CREATE TABLE IF NOT EXISTS `WeekStat`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `updated` INTEGER, "
                + "`rights` INTEGER, `wrongs` INTEGER, `blanks` INTEGER, `score` REAL)";
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `WeekStat`(`time`,`updated`,`rights`,`wrongs`,`blanks`,`score`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `WeekStat` SET `time`=?,`updated`=?,`rights`=?,`wrongs`=?,`blanks`=?,`score`=? WHERE `_id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, WeekStat stat, int i) {
        // Parameters are 1-based and shifted by i: with i = 0, time is 1 and score is 6, matching
        // the column order of both the insert and the update query.
        statement.bindDateOrNull(i + 1, stat.getTime());
        statement.bindDateOrNull(i + 2, stat.getUpdated());
        statement.bindLong(i + 3, stat.getRights());
        statement.bindLong(i + 4, stat.getWrongs());
        statement.bindLong(i + 5, stat.getBlanks());
        statement.bindDouble(i + 6, stat.getScore());
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, WeekStat stat) {
        bindToInsertStatement(statement, stat, 0);
        // The WHERE placeholder follows the six SET values, hence index 7.
        statement.bindLong(7, stat.getId());
    }

    @Override
    public void loadFromCursor(CursorWrapper cursor, WeekStat stat) {
        // Columns are looked up by name, so their order in the cursor does not matter.
        stat.setId(cursor.getIntOrDefault("_id"));
        stat.setTime(cursor.getDateOrNull("time"));
        stat.setUpdated(cursor.getDateOrNull("updated"));
        stat.setRights(cursor.getIntOrDefault("rights"));
        stat.setWrongs(cursor.getIntOrDefault("wrongs"));
        stat.setBlanks(cursor.getIntOrDefault("blanks"));
        stat.setScore(cursor.getFloatOrDefault("score"));
    }

    @Override
    public Condition getPrimaryConditionClause(WeekStat stat) {
        return Condition.clause().and(id.eq(stat.getId()));
    }

    @Override
    public void updateAutoIncrement(WeekStat stat, long rowId) {
        // The new row id goes into the object after an insert, so the update's WHERE `_id`=? then
        // matches that row.
        stat.setId((int) rowId);
    }
}
