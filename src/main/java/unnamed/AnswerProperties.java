/*
 * Table mapping for AnswerStatus rows: the Property constants name columns for queries such as
 * those in AnswerStatus, and the adapter methods write and read rows through positional SQL
 * statements. getCreationQuery makes only eight columns, while the insert, update and cursor code
 * use fourteen, so the later columns must be present before those statements run. The points
 * column holds the option count.
 */
package unnamed;

/**
 * Columns and adapter of the QuestionsExam table (AnswerStatus). The first version's table holds
 * the columns up to points; the migrations of DbDefinitions add the others.
 */
public final class AnswerProperties extends ModelAdapter<AnswerStatus> {

    /**
     * Primary key; getPrimaryConditionClause matches rows on it and updateAutoIncrement fills it
     * after an insert.
     */
    public static final Property<Integer> id = new Property<>(AnswerStatus.class, "_id");

    public static final Property<Integer> examId = new Property<>(AnswerStatus.class, "examId");

    public static final Property<Integer> num = new Property<>(AnswerStatus.class, "num");

    public static final Property<Integer> year = new Property<>(AnswerStatus.class, "year");

    public static final Property<Integer> position = new Property<>(AnswerStatus.class, "position");

    public static final Property<Integer> chosenAnswer = new Property<>(AnswerStatus.class, "chosenAnswer");

    public static final Property<Integer> rightAnswer = new Property<>(AnswerStatus.class, "rightAnswer");

    /**
     * Column isSynced, backing the synced field; AnswerStatus.getUnsynced filters on it.
     */
    public static final Property<Boolean> isSynced = new Property<>(AnswerStatus.class, "isSynced");

    public AnswerProperties(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public AnswerStatus newInstance() {
        return new AnswerStatus();
    }

    @Override
    public Class<AnswerStatus> getModelClass() {
        return AnswerStatus.class;
    }

    @Override
    public String getTableName() {
        return "`QuestionsExam`";
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so this never adds columns to an older
        // table.
        return "CREATE TABLE IF NOT EXISTS `QuestionsExam`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `examId` INTEGER, `num` INTEGER, "
                + "`year` INTEGER, `position` INTEGER, `chosenAnswer` INTEGER, `rightAnswer` INTEGER, `points` INTEGER)";
    }

    @Override
    public String getInsertStatementQuery() {
        // _id is left out so the database assigns it; the fourteen placeholders match the binds at
        // offsets 1 to 14.
        return "INSERT INTO `QuestionsExam`(`examId`,`num`,`year`,`position`,`chosenAnswer`,`rightAnswer`,`points`,`answerLocked`,"
                + "`isSynced`,`objectId`,`uuid`,`userId`,`created`,`updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        // Same fourteen columns in the same order as the insert, plus the key as the fifteenth
        // placeholder.
        return "UPDATE `QuestionsExam` SET `examId`=?,`num`=?,`year`=?,`position`=?,`chosenAnswer`=?,`rightAnswer`=?,`points`=?,"
                + "`answerLocked`=?,`isSynced`=?,`objectId`=?,`uuid`=?,`userId`=?,`created`=?,`updated`=? WHERE `_id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, AnswerStatus answer, int i) {
        // i is an offset added to every position; with i = 0 examId is bound to 1 and updated to
        // 14.
        statement.bindLong(i + 1, answer.getExamId());
        statement.bindLong(i + 2, answer.getNum());
        statement.bindLong(i + 3, answer.getYear());
        statement.bindLong(i + 4, answer.getPosition());
        statement.bindLong(i + 5, answer.getChosenAnswer());
        statement.bindLong(i + 6, answer.getRightAnswer());
        // The short optionCount is stored in the points column.
        statement.bindLong(i + 7, answer.getOptionCount());
        // Booleans are stored as 1 or 0.
        statement.bindLong(i + 8, answer.isLocked() ? 1 : 0);
        statement.bindLong(i + 9, answer.isSynced() ? 1 : 0);
        statement.bindStringOrNull(i + 10, answer.getObjectId());
        statement.bindStringOrNull(i + 11, answer.getUuid());
        statement.bindStringOrNull(i + 12, answer.getUserId());
        statement.bindStringOrNull(i + 13, answer.getCreated());
        statement.bindStringOrNull(i + 14, answer.getUpdated());
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, AnswerStatus answer) {
        bindToInsertStatement(statement, answer, 0);
        // Reuses the insert binding with offset 0, so only the WHERE key at position 15 is added
        // here.
        statement.bindLong(15, answer.getId());
    }

    @Override
    public void loadFromCursor(CursorWrapper cursor, AnswerStatus answer) {
        answer.setId(cursor.getIntOrDefault("_id"));
        answer.setExamId(cursor.getIntOrDefault("examId"));
        answer.setNum(cursor.getIntOrDefault("num"));
        answer.setYear(cursor.getIntOrDefault("year"));
        answer.setPosition(cursor.getIntOrDefault("position"));
        answer.setChosenAnswer(cursor.getIntOrDefault("chosenAnswer"));
        answer.setRightAnswer(cursor.getIntOrDefault("rightAnswer"));
        // points comes back as an int and is narrowed to the short field.
        answer.setOptionCount((short) cursor.getIntOrDefault("points"));
        answer.setAnswerLocked(cursor.getBooleanOrDefault("answerLocked"));
        answer.setSynced(cursor.getBooleanOrDefault("isSynced"));
        answer.setObjectId(cursor.getStringOrDefault("objectId"));
        answer.setUuid(cursor.getStringOrDefault("uuid"));
        answer.setUserId(cursor.getStringOrDefault("userId"));
        answer.setCreated(cursor.getStringOrDefault("created"));
        answer.setUpdated(cursor.getStringOrDefault("updated"));
    }

    @Override
    public Condition getPrimaryConditionClause(AnswerStatus answer) {
        return Condition.clause().and(id.eq(answer.getId()));
    }

    @Override
    public void updateAutoIncrement(AnswerStatus answer, long rowId) {
        // The row id is narrowed to int for the field.
        answer.setId((int) rowId);
    }
}
