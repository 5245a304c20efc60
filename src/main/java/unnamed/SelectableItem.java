/*
 * A list entry with an id, a name and a selection flag that can be changed.
 */
package unnamed;

/**
 * An item of the choose-years or choose-subjects list: a book (year) or a topic.
 */
public interface SelectableItem {

    int getId();

    String getName();

    boolean isSelected();

    void setSelected(boolean selected);
}
