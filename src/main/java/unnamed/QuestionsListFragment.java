/*
 * Shows a scrollable list of exam questions and highlights one of them. The questions and an exam
 * index arrive through the arguments bundle. When the view is created, the exam is looked up by
 * that index, its answered count becomes the starting selection, and the per-question answer
 * statuses and the finished flag go to the adapter. The hosting context must implement the
 * selection callback, which is handed to the adapter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eirmeapp.R;

import es.lormevik.models.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class QuestionsListFragment extends BaseListFragment {

    private OnQuestionsListListener listener;
    private List<Question> questions;
    private QuestionsAdapter adapter;
    private RecyclerView recyclerView;
    private int currentPosition;

    int endedIndex;

    public interface OnQuestionsListListener {
        void onQuestionSelected(int position);
    }

    public static QuestionsListFragment newInstance(List<Question> questions, int selectedPosition, int endedIndex) {
        QuestionsListFragment fragment = new QuestionsListFragment();
        Bundle args = new Bundle();

        // The list is cast to ArrayList for the bundle, so passing any other List type throws
        // ClassCastException.
        args.putParcelableArrayList("questions", (ArrayList<Question>) questions);
        args.putInt("ended", endedIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questions   = getArguments().getParcelableArrayList("questions");
            // A missing key reads as 0, so exam index 0 is used when no ended value was supplied.
            endedIndex  = getArguments().getInt("ended");
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;

            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            ExamRepository repository = new ExamRepository();
            ExamConfig exam = repository.findExam(endedIndex);

            // The answered count is used as a row position; for example, 3 answered questions
            // selects index 3, the fourth row.
            currentPosition = exam.getAnsweredCount();

            List<AnswerStatus> answers = exam.getQuestions(context);
            adapter = new QuestionsAdapter(questions, listener, currentPosition, answers, exam.isFinished());

            recyclerView.setAdapter(adapter);
        }

        // Relies on adapter and recyclerView having been assigned in the branch above.
        selectQuestion(currentPosition);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time, so a host without the callback fails before any row can be
        // tapped.
        if (context instanceof OnQuestionsListListener) {
            listener = (OnQuestionsListListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops this fragment's reference to the host once it is detached.
        listener = null;
    }

    public void selectQuestion(int position){
        // Updates the adapter's highlight, then scrolls to that row with animation; both fields
        // are set in onViewCreated, so call this only after it has run.
        adapter.setSelectedPosition(position);
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_questions_list;
    }
}
