/*
 * Checks the favorites screen. With the sample question database installed and two favorites
 * stored, the list shows both, and tapping a row starts Question_activity with a ConfExam that is
 * already saved. Clearing the adapter's cursor removes both rows, and with no favorites the empty
 * message shows. open() reuses HistoryActivityTest.settle because the list loads through cursor
 * loaders on their own threads.
 */
package es.lormevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eirmeapp.R;

import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CursorRecyclerAdapter;
import unnamed.ExamRepository;
import unnamed.FavoriteRepository;
import unnamed.QuestionRepository;
import unnamed.TestQuestionsDatabase;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    private static FavoritesActivity open() throws InterruptedException {
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        HistoryActivityTest.settle();
        return activity;
    }

    @Test
    public void listsFavoritesAndOpensTheExamAtTheTappedOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestQuestionsDatabase.install(context);
        QuestionRepository questions = new QuestionRepository(context);
        // This one is added first yet expected in row 1, so the list does not keep the order in
        // which favorites were added.
        Question second = questions.findQuestion(2016, 3);
        FavoriteRepository.addFavorite(second);
        FavoriteRepository.addFavorite(questions.findQuestion(2015, 3));

        FavoritesActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerViewFavoritesList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoFavorites).getVisibility());
        // getChildAt counts the laid-out children, which here are the rows in adapter order.
        View row = list.getChildAt(1);
        assertEquals(second.getText(), ((TextView) row.findViewById(R.id.tvFavoriteText)).getText().toString());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Question_activity.class.getName(), next.getComponent().getClassName());
        // The exam is saved before the intent leaves, since findExam reads it back by the parcel's
        // id; its length of 2 matches the two favorites.
        ConfExam exam = next.getParcelableExtra("ConfExam");
        assertEquals(7, exam.getType());
        assertEquals(2, exam.getLength());
        assertEquals(1, new ExamRepository().findExam(exam.getId()).getAnsweredCount());

        // Starting Question_activity with that intent opens it on the tapped question.
        Question_activity screen = Robolectric.buildActivity(Question_activity.class, next).setup().get();
        HistoryActivityTest.settle();
        assertEquals(second.getText(), ((TextView) screen.findViewById(R.id.txtVw_question)).getText().toString());

        // A reset loader takes both rows out of the list.
        final int[] removed = {0};
        // Counts removed items across every notification, whether the rows leave in one range or
        // in several.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });
        ((CursorRecyclerAdapter) list.getAdapter()).swapCursor(null);
        assertEquals(2, removed[0]);
    }

    @Test
    public void withoutFavoritesTheEmptyMessageShows() throws Exception {
        FavoritesActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoFavorites).getVisibility());
    }
}
