/*
 * Adds item click and long-click callbacks to a RecyclerView. It keeps one ItemClickSupport in the
 * view's tag and installs View listeners on each child as that child is attached to the window.
 * The shared listeners look up the touched child's ViewHolder and report its adapter position
 * along with the view. A listener reaches only children attached while it is set, because
 * listeners are installed at attach time.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eirmeapp.R;

public class ItemClickSupport {

    //Recycler View
    private final RecyclerView mRecyclerView;

    //Listeners
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;


    /**
     * Attach ItemClickSupport to Recycler View
     *
     * @param view RecyclerView
     */
    private ItemClickSupport(RecyclerView view) {
        mRecyclerView = view;
        // The tag is how attachTo finds this instance, so repeated attachTo calls share one set of
        // listeners instead of registering another.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    /**
     * Retrieve the click support instance for the given RecyclerView. If the view
     * has no ItemClickSupport attached, a new instance is created and returned.
     *
     * @param view RecyclerView
     * @return ItemClickSupport
     */
    public static ItemClickSupport attachTo(RecyclerView view) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(view);
        }
        return itemClickSupport;
    }

    /**
     * Set a new ClickListener
     *
     * @param clickListener OnItemClickListener
     * @return ItemClickSupport
     */

    public ItemClickSupport setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
        // Returns this so the call can be chained after attachTo.
        return this;
    }

    /* Item Click Listener
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // The clicked view is the child itself, so getChildViewHolder maps it to its
                // holder, and the position comes from the holder, not from the child's index on
                // screen.
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                mOnItemClickListener.onItemClick(mRecyclerView, holder.getAdapterPosition(), view);
            }
        }
    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
       @Override
       public boolean onLongClick(View view) {
           if (mOnItemLongClickListener != null) {
               RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
               // Returning true marks the long press as consumed; with no listener, false leaves
               // it unconsumed.
               return mOnItemLongClickListener.onItemLongClick(mRecyclerView, holder.getAdapterPosition(), view);
           }
           return false;
       }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Children attached while no click listener is set keep whatever click listener they
            // already had.
            if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    /**
     * Interface for callback of ItemClick
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View view);
    }

}
