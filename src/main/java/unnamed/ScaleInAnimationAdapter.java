/*
 * Supplies the wrapper's entrance animation: each bound view scales on both axes from a start
 * factor, 0.5 unless given, up to full size.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adapter animation wrapper for scaling its child views in (from 0.5 to 1 by default)
 */
public class ScaleInAnimationAdapter extends AnimatedAdapterWrapper {
    private final float mScale;

    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        this(adapter, 0.5f);
    }

    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter, float scale) {
        super(adapter);
        mScale = scale;
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // Uses one animator per axis, and the wrapper starts both together with its duration.
        return new ObjectAnimator[] {
            ObjectAnimator.ofFloat(view,"scaleX", mScale, 1),
            ObjectAnimator.ofFloat(view,"scaleY", mScale, 1)
        };
    }
}
