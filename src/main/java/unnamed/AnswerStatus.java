/*
 * Model of one stored answer row, with static lookups by exam, question, local id and sync state,
 * and a map form for a results backend. toMap gives the values to send, updateFromMap takes back
 * the fields the backend assigns, and persist stores a row without touching synced, whereas save
 * clears synced so that getUnsynced returns the row.
 */
package unnamed;

import es.lormevik.models.Question;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One question of a stored exam: its place, the chosen and right answers, the number of options
 * (points) and whether the answer is locked. Rows changed by the app wait to be synced.
 */
public class AnswerStatus extends BaseQuiz {

    private int id;
    private int examId;
    private int num;
    private int year;
    private int position;
    private int chosenAnswer;
    private int rightAnswer;
    /**
     * Number of options; five until saveAnswer records the count shown (four when one is hidden).
     */
    private short optionCount = 5;
    private boolean answerLocked;
    private boolean synced;
    private String objectId;
    /**
     * Each new instance gets a random UUID; AnswerProperties.loadFromCursor replaces it with the
     * stored one for rows read back.
     */
    private String uuid = UUID.randomUUID().toString();
    private String userId;
    private String created;
    private String updated;

    public static AnswerStatus forQuestion(ExamConfig exam, Question question) {
        // A question is identified within an exam by num and year together, not by position.
        return DatabaseQuery.select().from(AnswerStatus.class)
                .where(AnswerProperties.examId.eq(exam.getId()))
                .and(AnswerProperties.num.eq(question.getNum()))
                .and(AnswerProperties.year.eq(question.getYear()))
                .querySingle();
    }

    public static List<AnswerStatus> forExam(ExamConfig exam) {
        return new ExamRepository().getExamAnswers(exam);
    }

    public static List<AnswerStatus> getUnsynced() {
        // Rows whose isSynced column is false, which includes every row written through save.
        return DatabaseQuery.select().from(AnswerStatus.class).where(AnswerProperties.isSynced.is(false)).queryList();
    }

    public static AnswerStatus findByLocalId(int localId) {
        return DatabaseQuery.select().from(AnswerStatus.class).where(AnswerProperties.id.eq(localId)).querySingle();
    }

    /**
     * The values sent to the results backend; localId comes back in its reply.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // localId is the local _id, so findByLocalId can find the row again from it.
        map.put("localId", id);
        map.put("examId", examId);
        map.put("num", num);
        map.put("year", year);
        map.put("position", position);
        map.put("chosenAnswer", chosenAnswer);
        map.put("rightAnswer", rightAnswer);
        // Sent under the column name points, as an int rather than a short.
        map.put("points", (int) optionCount);
        map.put("answerLocked", answerLocked);
        map.put("uuid", uuid);
        // objectId is sent only once the backend has assigned one, so a row never synced goes
        // without it.
        if (objectId != null) {
            map.put("objectId", objectId);
        }
        return map;
    }

    /**
     * Takes the fields the backend assigns: objectId, ownerId (as userId), created, updated.
     */
    public void updateFromMap(HashMap map) {
        // A missing or null key keeps the current value and other values go through
        // String.valueOf, so a map holding only objectId "abc" changes objectId and leaves the
        // other three.
        objectId = stringOf(map.get("objectId"), objectId);
        userId = stringOf(map.get("ownerId"), userId);
        created = stringOf(map.get("created"), created);
        updated = stringOf(map.get("updated"), updated);
    }

    private static String stringOf(Object value, String current) {
        return value == null ? current : String.valueOf(value);
    }

    /**
     * Saving a change marks the row for the next sync.
     */
    @Override
    public boolean save() {
        // Cleared before saving, so every change saved this way is picked up by getUnsynced.
        synced = false;
        return super.save();
    }

    /**
     * Stores the row as it is, sync state included.
     */
    public boolean persist() {
        // Unlike save, keeps synced as set: after setSynced(true), persist stores the row as
        // synced.
        return super.save();
    }

    public boolean isLocked() {
        return answerLocked;
    }

    public void setAnswerLocked(boolean answerLocked) {
        this.answerLocked = answerLocked;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getChosenAnswer() {
        return chosenAnswer;
    }

    public void setChosenAnswer(int chosenAnswer) {
        this.chosenAnswer = chosenAnswer;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public short getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(short optionCount) {
        this.optionCount = optionCount;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    @Override
    public String toString() {
        // Leaves out the option count, lock, sync and backend fields.
        return "AnswerStatus [id=" + id + ", examId=" + examId + ", num=" + num + ", year=" + year
                + ", chosen=" + chosenAnswer + ", right=" + rightAnswer + "]";
    }
}
