/*
 * Adapter for the TopicAnswer table. The SQL text, the binding order and the cursor reads all list
 * examId before topicId, with _id last in updates. SQLite assigns _id on insert, and
 * updateAutoIncrement copies it back into the model, so a later save finds the row and updates it.
 */
package unnamed;

/**
 * Columns and adapter of the TopicAnswer table (exam to topic links).
 */
public final class TopicAnswerDao extends ModelAdapter<TopicAnswer> {

    public static final Property<Integer> idColumn = new Property<>(TopicAnswer.class, "_id");

    public static final Property<Integer> examIdColumn = new Property<>(TopicAnswer.class, "examId");

    public TopicAnswerDao(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public TopicAnswer newInstance() {
        return new TopicAnswer();
    }

    @Override
    public Class<TopicAnswer> getModelClass() {
        return TopicAnswer.class;
    }

    @Override
    public String getTableName() {
        return "`TopicAnswer`";
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `TopicAnswer`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `examId` INTEGER, `topicId` INTEGER)";
    }

    @Override
    public String getInsertStatementQuery() {
        // _id is left out so that AUTOINCREMENT assigns it.
        return "INSERT INTO `TopicAnswer`(`examId`,`topicId`) VALUES (?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `TopicAnswer` SET `examId`=?,`topicId`=? WHERE `_id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, TopicAnswer answer, int i) {
        // Positions are one-based and shifted by i: with i 0, examId is parameter 1 and topicId is
        // parameter 2.
        statement.bindLong(i + 1, answer.getExamId());
        statement.bindLong(i + 2, answer.getTopicId());
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, TopicAnswer answer) {
        bindToInsertStatement(statement, answer, 0);
        // Parameter 3 is the WHERE _id placeholder that follows the two SET values.
        statement.bindLong(3, answer.getId());
    }

    @Override
    public void loadFromCursor(CursorWrapper cursor, TopicAnswer answer) {
        answer.setId(cursor.getIntOrDefault("_id"));
        answer.setExamId(cursor.getIntOrDefault("examId"));
        answer.setTopicId(cursor.getIntOrDefault("topicId"));
    }

    @Override
    public Condition getPrimaryConditionClause(TopicAnswer answer) {
        return Condition.clause().and(idColumn.eq(answer.getId()));
    }

    @Override
    public void updateAutoIncrement(TopicAnswer answer, long rowId) {
        // The row id is cast to int to fit the model's id field.
        answer.setId((int) rowId);
    }
}
