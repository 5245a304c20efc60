/*
 * One row of the CallAnswer table. It stores ids rather than objects and resolves the book with a
 * query on every getBook call.
 */
package unnamed;

/**
 * Links an exam to one of the exam calls (books) it was built from.
 */
public class CallAnswer extends BaseQuiz {

    private int id;
    private int examId;
    private int bookId;

    public void setExam(ExamConfig exam) {
        examId = exam.getId();
    }

    public void setBook(Book book) {
        // A null book is stored as id 0. Book ids are years above 1000, so getBook then finds no
        // row.
        bookId = book == null ? 0 : book.getId();
    }

    public Book getBook() {
        return DatabaseQuery.select().from(Book.class).where(BookDao.idColumn.eq(bookId)).querySingle();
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

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
