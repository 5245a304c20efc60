package unnamed;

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
        return name;
    }
}
