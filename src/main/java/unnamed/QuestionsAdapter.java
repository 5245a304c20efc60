/*
 * Binds each question to a row showing its one-based number and its chosen answer. The row colour
 * depends on the finished flag and on whether the choice matches the right answer.
 * selectedPosition is the only state that changes, through setSelectedPosition. A tap sends the
 * row's current adapter position to the listener.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eirmeapp.R;

import es.lormevik.models.Question;

import java.util.List;

/**
 * Rows of the questions list: number and chosen answer of each question, coloured as chosen or
 * blank, or once the exam is finished as right or wrong. The selected row is bold; a tap jumps to
 * that question.
 */
public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.ViewHolder> {

    private final List<Question> questions;
    private final QuestionsListFragment.OnQuestionsListListener listener;
    /**
     * Right answers by position; this list may be shorter than questions, and rows past its end
     * use the question's own right answer.
     */
    private final List<AnswerStatus> answers;
    private final boolean finished;
    private int selectedPosition;

    public QuestionsAdapter(List<Question> questions, QuestionsListFragment.OnQuestionsListListener listener,
                            int selectedPosition, List<AnswerStatus> answers, boolean finished) {
        this.questions = questions;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.answers = answers;
        this.finished = finished;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The chosen answers may have changed too, so every row is bound again.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questions_adapter_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Question question = questions.get(position);
        int chosen = question.getChosenAnswer();
        // With 3 answer statuses, the row at position 3 falls back to question.getRightAnswer().
        int right = position < answers.size() ? answers.get(position).getRightAnswer() : question.getRightAnswer();

        holder.number.setText(String.valueOf(position + 1));
        // A chosen answer of 0 means blank and is shown as a dash.
        holder.answer.setText(chosen == 0 ? "-" : String.valueOf(chosen));
        holder.number.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);

        int color = R.color.blanco_marengo;
        // Blank rows keep the neutral colour even when finished. Chosen rows are marked only as
        // chosen until the exam ends, then as right or wrong.
        if (chosen != 0) {
            color = !finished ? R.color.resp_eleg : chosen == right ? R.color.resp_corr : R.color.resp_incorr;
        }
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), color));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time, not taken from the bind, so the
                    // index stays current if rows move after binding.
                    listener.onQuestionSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Caches the two text views, found once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView answer;

        ViewHolder(View view) {
            super(view);
            number = (TextView) view.findViewById(R.id.questions_adapter_number);
            answer = (TextView) view.findViewById(R.id.questions_adapter_answer);
        }
    }
}
