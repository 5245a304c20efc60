/*
 * Feeds exam rows from a cursor into a RecyclerView, with one text row per exam. Each holder keeps
 * the id of its exam. ExamRow gives a long-pressed row's position and that id to the context menu,
 * the way an AdapterView does for list rows.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eirmeapp.R;

/**
 * Rows of the exams cursor, each showing what ExamConfig.toString tells of the exam.
 */
public class ExamsListAdapter extends CursorRecyclerAdapter<ExamsListAdapter.ViewHolder> {

    /**
     * Used only to get the inflater for new rows.
     */
    private final Context context;
    private View.OnCreateContextMenuListener contextMenuListener;

    public ExamsListAdapter(Context context, Cursor cursor) {
        super(cursor);
        this.context = context;
    }

    /**
     * The listener that builds the context menu of a long-pressed row.
     */
    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener listener) {
        contextMenuListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.exams_list_adapter, parent, false);
        // The listener is copied onto each row when the row is created. It must be set before the
        // list is first laid out, or rows made earlier keep the old value.
        row.setOnCreateContextMenuListener(contextMenuListener);
        return new ViewHolder(row);
    }

    @Override
    public void bindCursor(ViewHolder holder, Cursor cursor) {
        // The cursor is already on this row's position. examId is kept for
        // ExamRow.getContextMenuInfo().
        ExamConfig exam = ExamRepository.examFromCursor(cursor);
        holder.examId = exam.getId();
        holder.text.setText(exam.toString());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int examId;
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of the row layout must be a TextView, such as ExamRow, or this cast throws.
            text = (TextView) itemView;
        }
    }

    /**
     * A row that, like a list row, hands its position and exam id to the context menu.
     */
    public static class ExamRow extends TextView {

        public ExamRow(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
            // Needs the direct parent to be the RecyclerView. The holder's examId must have been
            // set by bindCursor.
            ViewHolder holder = (ViewHolder) ((RecyclerView) getParent()).getChildViewHolder(this);
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while a layout is pending;
            // the exam id goes in as the menu info's id.
            return new AdapterView.AdapterContextMenuInfo(this, holder.getAdapterPosition(), holder.examId);
        }
    }
}
