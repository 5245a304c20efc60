/*
 * A stored favourite question, holding its row id, year and number as plain fields.
 */
package unnamed;

/**
 * A favourite question, known by its number and year (unique together).
 */
public class FavoriteEntity extends BaseQuiz {

    /**
     * Row id; 0 until FavoriteProperties.updateAutoIncrement or loadFromCursor sets it.
     */
    private int id;
    private int year;
    private int num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
