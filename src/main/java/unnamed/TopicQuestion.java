/*
 * Subject model that also serves as a selectable list item. loadTopics reads the local table
 * ordered by id. migrate fills that table from the downloaded questions database, so topics appear
 * only after migrate has run.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * One subject of the local topics table; its id is below 1000.
 */
public class TopicQuestion extends BaseQuiz implements SelectableItem {

    private int id;
    private String name;
    private boolean selected;

    public TopicQuestion() {
    }

    public TopicQuestion(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The subjects of the local table, by id.
     */
    public static ArrayList<TopicQuestion> loadTopics(Context context) {
        return new ArrayList<TopicQuestion>(DatabaseQuery.select().from(TopicQuestion.class)
                .orderBy(TopicQuestionDao.idColumn, true).queryList());
    }

    /**
     * Copies the subjects (asignaturas) of the downloaded questions database into the local
     * table; nothing before the first download, or while the file has no such table.
     */
    public static void migrate(Context context) {
        // The file check runs first, so tableExists is asked only once the database file is
        // present.
        if (!context.getDatabasePath(SessionDatabase.databaseName).exists()
                || !SessionDatabase.getInstance(context).tableExists("asignaturas", true)) {
            return;
        }
        Cursor cursor = SessionDatabase.getInstance(context).getReadableDatabase("YOUR_DB_PASSPHRASE")
                .rawQuery("SELECT _id, nombre FROM asignaturas", null);
        while (cursor.moveToNext()) {
            // Each subject keeps the id and name it has in the downloaded table.
            new TopicQuestion(cursor.getInt(0), cursor.getString(1)).save();
        }
        cursor.close();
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
        // The name is what shows wherever the object is turned into text.
        return name;
    }
}
