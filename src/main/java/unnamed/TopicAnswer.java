/*
 * Row model holding only the ids of an exam and a topic. getQuestion loads the topic again from
 * its table on every call.
 */
package unnamed;

/**
 * Links an exam to one of the topics it was built from.
 */
public class TopicAnswer extends BaseQuiz {

    private int id;
    private int examId;
    private int topicId;

    public void setExam(ExamConfig exam) {
        examId = exam.getId();
    }

    public void setQuestion(TopicQuestion question) {
        // A null topic is stored as 0.
        topicId = question == null ? 0 : question.getId();
    }

    public TopicQuestion getQuestion() {
        // Runs a query each time; no cached object is kept.
        return DatabaseQuery.select().from(TopicQuestion.class).where(TopicQuestionDao.idColumn.eq(topicId)).querySingle();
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

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
