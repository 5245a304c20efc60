/*
 * Shows news articles as cards in a RecyclerView. It keeps only articles tagged "Eir" whose title
 * has not been dismissed before. Tapping a card switches it between a collapsed and an expanded
 * layout, and expanding marks the article read, which is what lets swipeCallback dismiss it. A
 * swipe records the title in DismissedNewsPreferences, so the next setItems filters the article
 * out, and then removes it from the shared items list. Loads, expansions, link visits and
 * dismissals are each reported to Analytics.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eirmeapp.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    /**
     * This is the list the rows show. Swipes remove from it directly, and filterItems replaces it
     * with the filtered incoming list.
     */
    private List<? extends Article> items;
    /**
     * Stores dismissed article titles as keys, so any two articles with the same title are hidden
     * together.
     */
    private DismissedNewsPreferences seenStore;

    /**
     * Holds the views of one item_news row, looked up once when the row is created.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView author, timeSince, title, summary, gotoLink;
        ImageView authorCaption, caption;

        public NewsViewHolder(View itemView) {
            super(itemView);
            author = itemView.findViewById(R.id.tvAuthor);
            timeSince = itemView.findViewById(R.id.tvTimeSince);
            title = itemView.findViewById(R.id.tvTitle);
            summary = itemView.findViewById(R.id.tvSummary);
            gotoLink = itemView.findViewById(R.id.tvGotoLink);
            authorCaption = itemView.findViewById(R.id.ivAuthorCaption);
            caption = itemView.findViewById(R.id.ivCaption);
        }

    }

    /**
     * Keeps the given list itself, not a copy, and sends a "Loaded from cloud" event each time an
     * adapter is built.
     */
    public NewsAdapter(List<Article> list, Context context) {
        items = list;
        seenStore = new DismissedNewsPreferences(context);
        Analytics.trackEvent(context, "News", "Loaded from cloud", "", 1);
    }

    @Override
    public NewsAdapter.NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    public NewsViewHolder createItemView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final NewsViewHolder holder, int position) {

        final Article item = items.get(position);

        // The author text view shows the source's name, and the summary view below shows the
        // article's author.
        holder.author.setText(item.getSource().getName());

        Date pubDate = item.getDate();
        String timeSince;
        // An article without a date shows empty time text; otherwise the text is "- " followed by
        // the elapsed time.
        if(pubDate != null) {
            timeSince = "- "+AppUtils.timeAgo(pubDate, new Date());
        } else {
            timeSince = "";
        }
        holder.timeSince.setText(timeSince);

        holder.title.setText(item.getTitle());

        holder.summary.setText(item.getAuthor());

        ImageLoader.with(holder.authorCaption.getContext())
                .load(item.getSource().getLogoUrl())
                .into(holder.authorCaption);

        ImageLoader.with(holder.caption.getContext())
                .load(item.getImageUrl())
                .into(holder.caption);

        // Tapping the item toggles between the expanded and the collapsed summary
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary's max line count doubles as the expanded flag: 1000 or more means
                // expanded, and anything lower means collapsed.
                int max = holder.summary.getMaxLines();
                if (max < 1000) {

                    // Expand: move the summary below the caption
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.summary.getLayoutParams();
                        params.removeRule(RelativeLayout.LEFT_OF);
                        params.addRule(RelativeLayout.BELOW, holder.caption.getId());
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, holder.caption.getId());
                    }
                    holder.summary.setMaxLines(1000);
                    // An expanded card has been read, so it can be swiped away now.
                    ((ArticleData) item).setRead(true);
                    // The link row opens getCategory as a URL, so it appears only when that value
                    // is not null.
                    if(item.getCategory() != null) {
                        holder.gotoLink.setVisibility(View.VISIBLE);
                    }

                    Analytics.trackEvent(holder.itemView.getContext(), "News", "Expanded", item.getLink(), 1);

                // Collapse
                } else {

                    // Set rules
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.summary.getLayoutParams();
                        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.BELOW, holder.title.getId());
                        params.addRule(RelativeLayout.LEFT_OF, holder.caption.getId());
                    }
                    // Three lines puts the summary below 1000 again, so the next tap expands it.
                    holder.summary.setMaxLines(3);
                    holder.gotoLink.setVisibility(View.GONE);
                }
            }
        });

        // A reused row may still be expanded for the article it showed before; it starts collapsed
        if (holder.summary.getMaxLines() >= 1000) {
            // This runs the listener set just above. That listener sees the high line count and
            // takes the collapse branch, so it must be set before this check.
            holder.itemView.callOnClick();
        }

        holder.gotoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytics.trackEvent(holder.itemView.getContext(), "News",
                    "Visited website", item.getLink(), 1);

                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // Uri.parse takes the category text as the address for the browser.
                browserIntent.setData(Uri.parse(item.getCategory()));
                v.getContext().startActivity(browserIntent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Filters newItems in place, then redraws every row.
     */
    public void setItems(List<? extends Article> newItems) {
        filterItems(newItems);
        notifyDataSetChanged();
    }

    // Keeps only items tagged "Eir" that have not been dismissed before
    private void filterItems(List<? extends Article> newItems) {
        // items is replaced only when it is already non-null. Because it then refers to newItems
        // itself, the removals below also change what the adapter shows.
        if(items != null) {
            items = newItems;
        }

        // Iterating over a copy lets the loop remove from newItems without a
        // ConcurrentModificationException.
        ArrayList<? extends Article> array = new ArrayList<>(newItems);
        for(Article item : array) {
            boolean show = false;
            if(!seenStore.contains(item.getTitle())) {
                // The tag must be exactly "Eir", case-sensitive. For example, an article tagged
                // "News" and "Eir" whose title is not stored stays, while a previously swiped
                // title is dropped whatever its tags.
                for (String tag : item.getTags()) {
                    if(tag.equals("Eir")) show = true;
                }
            }
            // remove(Object) drops the first element equal to item.
            if(!show) newItems.remove(item);
        }
    }

    /**
     * No drag directions and left or right swipes; NewsLoader attaches this callback to the list.
     */
    public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0,
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false means rows can never be reordered by dragging.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            Article item = items.get(viewHolder.getAdapterPosition());
            // The title is stored before the article is removed, so later calls to setItems leave
            // it out.
            seenStore.edit().putString(item.getTitle(), "swiped").apply();
            Analytics.trackEvent(viewHolder.itemView.getContext(),
                    "News", "Dismissed", item.getLink(), 1);
            items.remove(viewHolder.getAdapterPosition());
            notifyItemRemoved(viewHolder.getAdapterPosition());
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Unread articles report no swipe directions and cannot be swiped. Read articles get
            // the left and right directions given to the constructor.
            if (items.get(viewHolder.getAdapterPosition()).isRead()) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            } else {
                return 0;
            }
        }
    };

}
