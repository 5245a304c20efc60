/*
 * Declares the listener through which NewsLoader receives the articles an ArticleRepository has
 * loaded.
 */
package unnamed;

import java.util.ArrayList;

public class Callbacks {

    public interface OnItemsLoadedListener {
        void onItemsLoaded(ArrayList<? extends Article> result);
    }

}
