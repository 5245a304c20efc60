/*
 * Adapter for the TopicQuestion table. Its _id is a plain key supplied by the caller, not assigned
 * by SQLite, so the insert binds _id itself and there is no updateAutoIncrement override. The
 * insert and update share one binding order: _id, then name.
 */
package unnamed;

/**
 * Columns and adapter of the TopicQuestion table (subjects chosen from).
 */
public final class TopicQuestionDao extends ModelAdapter<TopicQuestion> {

    public static final Property<Integer> idColumn = new Property<>(TopicQuestion.class, "_id");

    public TopicQuestionDao(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public TopicQuestion newInstance() {
        return new TopicQuestion();
    }

    @Override
    public Class<TopicQuestion> getModelClass() {
        return TopicQuestion.class;
    }

    @Override
    public String getTableName() {
        return "`TopicQuestion`";
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `TopicQuestion`(`_id` INTEGER, `name` TEXT, PRIMARY KEY(`_id`))";
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `TopicQuestion`(`_id`,`name`) VALUES (?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        // The update writes _id again with the same value; parameter 3 fills the WHERE clause.
        return "UPDATE `TopicQuestion` SET `_id`=?,`name`=? WHERE `_id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, TopicQuestion topic, int i) {
        statement.bindLong(i + 1, topic.getId());
        statement.bindStringOrNull(i + 2, topic.getName());
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, TopicQuestion topic) {
        bindToInsertStatement(statement, topic, 0);
        // The same id is bound again for the WHERE clause, so the key never changes through an
        // update.
        statement.bindLong(3, topic.getId());
    }

    @Override
    public void loadFromCursor(CursorWrapper cursor, TopicQuestion topic) {
        topic.setId(cursor.getIntOrDefault("_id"));
        topic.setName(cursor.getStringOrDefault("name"));
    }

    @Override
    public Condition getPrimaryConditionClause(TopicQuestion topic) {
        return Condition.clause().and(idColumn.eq(topic.getId()));
    }
}
