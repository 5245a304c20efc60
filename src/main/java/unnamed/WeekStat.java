/*
 * Plain data holder for one row of the WeekStat table: WeekStat_Table binds its getters into
 * insert and update statements, fills its setters from a cursor by column name, and writes the
 * generated row id back through setId after an insert.
 */
package unnamed;

import java.util.Date;

/**
 * Rights, wrongs and blanks of the exams of one week (time is the week's first day), with their
 * weighted score.
 */
public class WeekStat extends BaseQuiz {

    /**
     * Starts at zero on a new object; updateAutoIncrement sets it after an insert, and updates
     * match the row by it.
     */
    private int id;
    /**
     * Stored in an INTEGER column, as is updated.
     */
    private Date time;
    private Date updated;
    private int rights;
    private int wrongs;
    private int blanks;
    /**
     * Bound as a double into a REAL column.
     */
    private float score;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public int getRights() {
        return rights;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public int getWrongs() {
        return wrongs;
    }

    public void setWrongs(int wrongs) {
        this.wrongs = wrongs;
    }

    public int getBlanks() {
        return blanks;
    }

    public void setBlanks(int blanks) {
        this.blanks = blanks;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
