/*
 * Shows the rows of the favourites cursor in a RecyclerView. For each row it turns the cursor row
 * into a FavoriteEntity, then fills the year and number views and looks up the question's text by
 * that year and number.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eirmeapp.R;

/**
 * Rows of the favourites cursor: year and number of each question, with its text from the
 * questions database.
 */
public class FavoritesAdapter extends CursorRecyclerAdapter<FavoritesAdapter.ViewHolder> {

    private final Context context;
    private final QuestionRepository repository;

    public FavoritesAdapter(Context context, Cursor cursor) {
        super(cursor);
        this.context = context;
        // One repository serves every bind of this adapter.
        repository = new QuestionRepository(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.favorites_adapter, parent, false));
    }

    @Override
    public void bindCursor(ViewHolder holder, Cursor cursor) {
        // The cursor is already moved to this row; favoriteFromCursor reads the year and number
        // columns by position.
        FavoriteEntity favorite = FavoriteRepository.favoriteFromCursor(cursor);
        holder.year.setText(Book.formatYear(favorite.getYear()));
        // The number is put into the favorite_question_num string resource as its format argument.
        holder.num.setText(context.getString(R.string.favorite_question_num, favorite.getNum()));
        // One question lookup runs on every bind, so scrolling queries the questions database
        // again for each row shown.
        holder.text.setText(repository.findQuestion(favorite.getYear(), favorite.getNum()).getText());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView year;
        final TextView num;
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // The layout must hold these three ids; findViewById returns null for a missing one.
            year = (TextView) itemView.findViewById(R.id.tvFavoriteYear);
            num = (TextView) itemView.findViewById(R.id.tvFavoriteNum);
            text = (TextView) itemView.findViewById(R.id.tvFavoriteText);
        }
    }
}
