/*
 * Adds nothing to CategoryAdapter; it only narrows the constructor to a list of TopicQuestion.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the subjects (topics) to choose from, laid out as the books of {@link CategoryAdapter}.
 */
public class TopicAdapter extends CategoryAdapter {

    public TopicAdapter(Context context, ArrayList<TopicQuestion> topics, boolean multiChoice) {
        super(context, topics, multiChoice);
    }
}
