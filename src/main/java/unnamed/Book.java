/*
 * Model for exam calls. Static helpers query the local table through DatabaseQuery and the BookDao
 * columns, and migrate copies years from QuestionRepository into that table. Instances serve as
 * SelectableItem rows with an in-memory selected flag.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * One exam call (year) of the local Year table; its id is the year, above 1000.
 */
public class Book extends BaseQuiz implements SelectableItem {

    private int id;
    private String name;
    private String author;
    private int year;
    private boolean selected;

    public Book() {
    }

    public Book(int id, String name, int year) {
        this.id = id;
        this.name = name;
        this.year = year;
    }

    /**
     * The exam calls of the local table, newest first.
     */
    public static ArrayList<Book> loadBooks(Context context) {
        // The context argument is not used by the query.
        return new ArrayList<Book>(DatabaseQuery.select().from(Book.class)
                .orderBy(BookDao.yearColumn, false).queryList());
    }

    /**
     * The name of the exam call of that year, or the year itself when no call has it.
     */
    public static String formatYear(long year) {
        // The long is narrowed to int to match the id; for example, 2015 finds the call whose id
        // is 2015 and returns its name.
        Book book = DatabaseQuery.select().from(Book.class).where(BookDao.idColumn.eq((int) year)).querySingle();
        return book != null ? book.getName() : String.valueOf(year);
    }

    /**
     * Copies the years of the downloaded questions database into the local table; nothing before
     * the first download, or while the file has no such table.
     */
    public static void migrate(Context context) {
        // Both checks avoid querying the question database when its file is missing or it has no
        // years table.
        if (!context.getDatabasePath(SessionDatabase.databaseName).exists()
                || !SessionDatabase.getInstance(context).tableExists("years", true)) {
            return;
        }
        for (Book book : new QuestionRepository(context).getYears()) {
            book.save();
        }
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // List widgets show the name; a null name gives null.
        return name;
    }
}
