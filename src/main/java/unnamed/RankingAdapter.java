/*
 * Binds a list of UserData to ranking rows. setItems can swap in a whole new list and then redraws
 * every row. Rank and score are numbers turned into text.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eirmeapp.R;

import java.util.List;

/**
 * Shows users as ranking rows: rank, name and score.
 */
public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {

    /**
     * Not final because setItems replaces it; its size is the row count.
     */
    private List<UserData> items;

    public static class RankingViewHolder extends RecyclerView.ViewHolder {

        TextView rank, name, score;

        public RankingViewHolder(View itemView) {
            super(itemView);
            // These lookups run once per inflated row, not on every bind.
            rank = itemView.findViewById(R.id.ranking_adapter_rank);
            name = itemView.findViewById(R.id.ranking_adapter_name);
            score = itemView.findViewById(R.id.ranking_adapter_score);
        }
    }

    public RankingAdapter(List<UserData> items) {
        this.items = items;
    }

    public void setItems(List<UserData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ranking_adapter_item, parent, false);
        return new RankingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RankingViewHolder holder, int position) {
        UserData user = items.get(position);
        // String.valueOf is needed because setText with an int would be read as a string resource
        // id.
        holder.rank.setText(String.valueOf(user.getRank()));
        holder.name.setText(user.getName());
        holder.score.setText(String.valueOf(user.getScore()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
