/*
 * Wraps another RecyclerView adapter and passes creation, binding, counts, ids, view types,
 * recycling and observer registration straight to it. On each bind it also plays an entrance
 * animation built from the animators a subclass supplies. The animation state is one shared
 * high-water mark of bound positions. With first-only mode on, a position animates only when
 * binding reaches past every earlier animated position, and any other bind resets the view's
 * transforms instead. Duration, interpolator and mode can be changed at any time and apply to
 * later binds.
 */
package unnamed;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Adapter wrapper to perform animations on the inner adapter
 */
public abstract class AnimatedAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Highest adapter position animated so far; -1 means none yet, so position 0 animates on its
     * first bind.
     */
    private int mLastAnimatedPosition = -1;
    private boolean mFirstOnly = true;

    /**
     * Constructor with inner adapter
     *
     * @param innerAdapter Adapter to decorate
     */

    public AnimatedAdapterWrapper(RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    /**
     * Subclasses should implement this method and return an array of animators
     * for the given view.
     *
     * @param view View
     * @return Return un Array of animators
     */
    protected abstract Animator[] getAnimators(View view);


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return mInnerAdapter.onCreateViewHolder(parent, i);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registering the observer on the inner adapter too lets the inner adapter's own notify
        // calls reach the RecyclerView directly.
        super.registerAdapterDataObserver(observer);
        mInnerAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mInnerAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        mInnerAdapter.onBindViewHolder(viewHolder, i);

        int adapterPosition = viewHolder.getAdapterPosition();
        // Example with first-only on: binding positions 0 to 5 animates each and leaves the mark
        // at 5; scrolling back then binds 3, and since 3 is not above 5 the view is reset instead
        // of animated.
        if (!mFirstOnly || adapterPosition > mLastAnimatedPosition) {
            for (Animator animator : getAnimators(viewHolder.itemView)) {
                animator.setDuration(mDuration).start();
                animator.setInterpolator(mInterpolator);
            }
            mLastAnimatedPosition = adapterPosition;
        } else {
            // Clears scale, alpha, translation, rotation and pivot left on a recycled view by an
            // earlier animation, so it shows at rest.
            ViewResetter.reset(viewHolder.itemView);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount();
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public void setInterpolator(Interpolator mInterpolator) {
        this.mInterpolator = mInterpolator;
    }

    public void setFirstOnly(boolean mFirstOnly) {
        this.mFirstOnly = mFirstOnly;
    }
    @Override
    public int getItemViewType(int position) {
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mInnerAdapter.getItemId(position);
    }


}
