/*
 * Sets up a RecyclerView with a linear layout, an empty NewsAdapter and its swipe handling.
 * loadNews then asks an ArticleRepository for articles. onItemsLoaded passes each batch to the
 * adapter, which filters and shows it.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.ArrayList;

public class NewsLoader implements Callbacks.OnItemsLoadedListener {

    RecyclerView recyclerView;
    private NewsAdapter adapter;
    /**
     * This is the same list the adapter filters in place, so after setItems it holds only the
     * shown articles.
     */
    private ArrayList<? extends Article> loadedItems;

    public NewsLoader(RecyclerView list) {
        recyclerView = list;
        LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext());
        layoutManager.setAutoMeasureEnabled(true);
        list.setLayoutManager(layoutManager);
        ArrayList<Article> items = new ArrayList<>();
        adapter = new NewsAdapter(items, list.getContext());
        list.setAdapter(adapter);
        new ItemTouchHelper(adapter.swipeCallback).attachToRecyclerView(list);
    }

    public void loadNews() {
        ArticleRepository repository = new ArticleRepository(recyclerView.getContext());
        // The listener is added before loading starts, so this loader is registered by the time
        // results arrive.
        repository.addListener(this);
        repository.loadArticles();
    }

    @Override
    public void onItemsLoaded(ArrayList<? extends Article> items) {
        loadedItems = items;
        adapter.setItems(items);
    }
}
