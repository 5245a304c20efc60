/*
 * Draws a divider after each child of a RecyclerView laid out in a single row or column, using the
 * drawable from the theme's listDivider attribute. getItemOffsets reserves a gap below or to the
 * right of every item, equal to the divider's intrinsic height or width. onDraw then paints the
 * divider into that gap for each child currently attached. Orientation is 0 or 1, the values
 * LinearLayoutManager uses for horizontal and vertical.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    private int mOrientation;

    /**
     * Decorate items with a Dividing View between them
     * @param context Context to query style attributes
     * @param orientation LinearLayoutManager#HORIZONTAL or LinearLayoutManager#VERTICAL
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        mDivider = typedArray.getDrawable(0);
        // The TypedArray has to be recycled after reading; the drawable taken from it stays
        // usable.
        typedArray.recycle();
        setOrientation(orientation);
    }

    /**
     * Set the orientation of the layout being used
     * @param orientation LinearLayoutManager#HORIZONTAL or LinearLayoutManager#VERTICAL
     */
    public void setOrientation(int orientation) {
        // Only 0 (horizontal) and 1 (vertical) pass; any other value throws and leaves the current
        // orientation unchanged.
        if (orientation <0 || orientation > 1)
            throw new IllegalArgumentException("invalid orientation");
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * Draws vertical dividers
     * @param c Canvas
     * @param parent Parent view group
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // Vertical dividers span the list's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Example: a child whose bottom is at 200 with an 8 px bottom margin and a 2 px high
            // divider gets bounds from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Draws horizontal dividers
     * @param c Canvas
     * @param parent Parent view group
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Horizontal dividers start at the child's right edge plus its right margin and run
            // the full height inside the top and bottom padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom side (vertical) or the right side (horizontal) gets space, and every
            // item, the last included, receives it.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
