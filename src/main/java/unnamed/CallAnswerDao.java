/*
 * Maps CallAnswer to its SQLite table. The insert and update SQL and the bind methods list the
 * columns in the same order, examId then bookId, with _id last in the update's WHERE. The key is
 * autoincremented, and updateAutoIncrement writes the new row id back after an insert.
 */
package unnamed;

/**
 * Columns and adapter of the CallAnswer table (exam to exam-call links).
 */
public final class CallAnswerDao extends ModelAdapter<CallAnswer> {

    /**
     * Column handles used to build Condition comparisons on this table.
     */
    public static final Property<Integer> idColumn = new Property<>(CallAnswer.class, "_id");

    public static final Property<Integer> examIdColumn = new Property<>(CallAnswer.class, "examId");

    public CallAnswerDao(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public CallAnswer newInstance() {
        return new CallAnswer();
    }

    @Override
    public Class<CallAnswer> getModelClass() {
        return CallAnswer.class;
    }

    @Override
    public String getTableName() {
        return "`CallAnswer`";
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `CallAnswer`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `examId` INTEGER, `bookId` INTEGER)";
    }

    @Override
    public String getInsertStatementQuery() {
        // _id is left out so that SQLite assigns it.
        return "INSERT INTO `CallAnswer`(`examId`,`bookId`) VALUES (?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `CallAnswer` SET `examId`=?,`bookId`=? WHERE `_id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, CallAnswer answer, int i) {
        // i is the offset before the first placeholder and bind indexes start at 1. With i = 0,
        // examId goes to 1 and bookId to 2.
        statement.bindLong(i + 1, answer.getExamId());
        statement.bindLong(i + 2, answer.getBookId());
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, CallAnswer answer) {
        bindToInsertStatement(statement, answer, 0);
        // Reuses the insert binding for the two SET values, then binds the id to the third
        // placeholder in the WHERE clause.
        statement.bindLong(3, answer.getId());
    }

    @Override
    public void loadFromCursor(CursorWrapper cursor, CallAnswer answer) {
        // Missing or null columns read as 0.
        answer.setId(cursor.getIntOrDefault("_id"));
        answer.setExamId(cursor.getIntOrDefault("examId"));
        answer.setBookId(cursor.getIntOrDefault("bookId"));
    }

    @Override
    public Condition getPrimaryConditionClause(CallAnswer answer) {
        return Condition.clause().and(idColumn.eq(answer.getId()));
    }

    @Override
    public void updateAutoIncrement(CallAnswer answer, long rowId) {
        // The long row id is narrowed to int.
        answer.setId((int) rowId);
    }
}
