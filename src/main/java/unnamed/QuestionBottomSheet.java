/*
 * Builds a new bottom sheet of question actions on every show call. One click handler is shared by
 * the three rows and routes by view id. Only the share callback receives the question; the
 * favourite and report callbacks get no arguments. The favourite row's label comes from the flag
 * passed to show, so the caller must pass the current state each time.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eirmeapp.R;

import es.lormevik.models.Question;

/**
 * Bottom sheet with the actions on the shown question: share, (un)mark as favourite and report an
 * error. Each pick closes the sheet and goes to the listener.
 */
public class QuestionBottomSheet {

    public interface QuestionActionListener {
        void onShare(Question question);

        void onFavorite();

        void onReport();
    }

    private final Context context;
    private final QuestionActionListener listener;
    private final Question question;

    public QuestionBottomSheet(Context context, QuestionActionListener listener, Question question) {
        this.context = context;
        this.listener = listener;
        this.question = question;
    }

    public void show(boolean isFavorite) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        // Inflated with no parent because setContentView makes the dialog its container.
        View sheet = LayoutInflater.from(context).inflate(R.layout.question_bottom_sheet, null);

        TextView favorite = (TextView) sheet.findViewById(R.id.question_bottom_sheet_favorite);
        favorite.setText(isFavorite ? R.string.question_bottom_sheet_unfavorite : R.string.question_bottom_sheet_favorite);

        View.OnClickListener onPick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, so it is already gone whatever
                // the listener does.
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.question_bottom_sheet_share) {
                    listener.onShare(question);
                } else if (id == R.id.question_bottom_sheet_favorite) {
                    listener.onFavorite();
                } else {
                    listener.onReport();
                }
            }
        };
        sheet.findViewById(R.id.question_bottom_sheet_share).setOnClickListener(onPick);
        favorite.setOnClickListener(onPick);
        sheet.findViewById(R.id.question_bottom_sheet_report).setOnClickListener(onPick);

        // The content is set only after the listeners are attached, and the dialog is shown last.
        dialog.setContentView(sheet);
        dialog.show();
    }
}
