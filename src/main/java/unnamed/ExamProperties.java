/*
 * Maps ExamConfig objects to and from rows of the `exam` table for the generic query and save
 * code. The insert and update texts list the same thirteen columns in the same order. Both bind
 * methods follow that order by index, while loading goes by column name. The row id comes from
 * SQLite on insert and is written back through updateAutoIncrement.
 */
package unnamed;

/**
 * Columns and adapter of the exam table (ExamConfig). Column names match the CREATE TABLE text.
 */
public final class ExamProperties extends ModelAdapter<ExamConfig> {

    public static final Property<Integer> id = new Property<>(ExamConfig.class, "_id");

    public static final Property<Boolean> isEnded = new Property<>(ExamConfig.class, "isEnded");

    public static final Property<Integer> mode = new Property<>(ExamConfig.class, "mode");

    public static final Property<Integer> answeredCount = new Property<>(ExamConfig.class, "answeredCount");

    public ExamProperties(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public ExamConfig newInstance() {
        return new ExamConfig();
    }

    @Override
    public Class<ExamConfig> getModelClass() {
        return ExamConfig.class;
    }

    @Override
    public String getTableName() {
        return "`exam`";
    }

    @Override
    public String getCreationQuery() {
        // `_id` is AUTOINCREMENT and is left out of the insert text, so SQLite assigns it.
        return "CREATE TABLE IF NOT EXISTS `exam`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `isEnded` INTEGER, `mode` INTEGER, "
                + "`questionCount` INTEGER, `maxQuestions` INTEGER, `answeredCount` INTEGER, `date` INTEGER, `correctCount` INTEGER, "
                + "`wrongCount` INTEGER, `unansweredCount` INTEGER, `selectedCount` INTEGER, `score` REAL, `maxScore` REAL, `reviewEnabled` INTEGER)";
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `exam`(`isEnded`,`mode`,`questionCount`,`maxQuestions`,`answeredCount`,`date`,`correctCount`,"
                + "`wrongCount`,`unansweredCount`,`selectedCount`,`score`,`maxScore`,`reviewEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `exam` SET `isEnded`=?,`mode`=?,`questionCount`=?,`maxQuestions`=?,`answeredCount`=?,`date`=?,`correctCount`=?,"
                + "`wrongCount`=?,`unansweredCount`=?,`selectedCount`=?,`score`=?,`maxScore`=?,`reviewEnabled`=? WHERE `_id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, ExamConfig exam, int i) {
        // Booleans are stored as 1 or 0, and loadFromCursor reads them back with
        // getBooleanOrDefault.
        statement.bindLong(i + 1, exam.isFinished() ? 1 : 0);
        statement.bindLong(i + 2, exam.getMode());
        statement.bindLong(i + 3, exam.getQuestionCount());
        statement.bindLong(i + 4, exam.getMaxQuestions());
        statement.bindLong(i + 5, exam.getAnsweredCount());
        // A null date binds NULL, which loadFromCursor turns back into null through getDateOrNull.
        statement.bindDateOrNull(i + 6, exam.getDate());
        statement.bindLong(i + 7, exam.getCorrectCount());
        statement.bindLong(i + 8, exam.getWrongCount());
        statement.bindLong(i + 9, exam.getUnansweredCount());
        statement.bindLong(i + 10, exam.getElapsedSeconds());
        statement.bindDouble(i + 11, exam.getScore());
        statement.bindDouble(i + 12, exam.getMaxScore());
        statement.bindLong(i + 13, exam.isReviewEnabled() ? 1 : 0);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, ExamConfig exam) {
        // The update text has the same thirteen SET placeholders first, so the insert binding at
        // offset 0 fills them.
        bindToInsertStatement(statement, exam, 0);
        // The fourteenth placeholder is the WHERE `_id`=? of the update text; the id must already
        // be set, or the update matches no row.
        statement.bindLong(14, exam.getId());
    }

    @Override
    public void loadFromCursor(CursorWrapper cursor, ExamConfig exam) {
        // Columns are read by name, so their order in the cursor does not matter; the getters with
        // "OrDefault" in their name are used where a column may be absent or NULL.
        exam.setId(cursor.getIntOrDefault("_id"));
        exam.setFinished(cursor.getBooleanOrDefault("isEnded"));
        exam.setMode(cursor.getIntOrDefault("mode"));
        exam.setQuestionCount(cursor.getIntOrDefault("questionCount"));
        exam.setMaxQuestions(cursor.getIntOrDefault("maxQuestions"));
        exam.setAnsweredCount(cursor.getIntOrDefault("answeredCount"));
        exam.setDate(cursor.getDateOrNull("date"));
        exam.setCorrectCount(cursor.getIntOrDefault("correctCount"));
        exam.setWrongCount(cursor.getIntOrDefault("wrongCount"));
        exam.setUnansweredCount(cursor.getIntOrDefault("unansweredCount"));
        exam.setElapsedSeconds(cursor.getIntOrDefault("selectedCount"));
        exam.setScore(cursor.getFloatOrDefault("score"));
        exam.setMaxScore(cursor.getFloatOrDefault("maxScore"));
        exam.setReviewEnabled(cursor.getBooleanOrDefault("reviewEnabled"));
    }

    @Override
    public Condition getPrimaryConditionClause(ExamConfig exam) {
        // Identifies the row by its id alone.
        return Condition.clause().and(id.eq(exam.getId()));
    }

    @Override
    public void updateAutoIncrement(ExamConfig exam, long rowId) {
        // The row id SQLite returns is narrowed to int to fit ExamConfig's id.
        exam.setId((int) rowId);
    }
}
