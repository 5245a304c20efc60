/*
 * Exposes the rows of a database Cursor as RecyclerView items. The item count is the row count,
 * each item's stable id is its "_id" column, and binding moves the cursor to the item's position
 * before handing it to the subclass's bindCursor. A null cursor gives an empty, invalid adapter,
 * and swapCursor replaces the cursor and notifies the view.
 */
package unnamed;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    //Cursor
    protected Cursor mCursor;
    protected boolean mDataValid;
    protected int mRowIdColumn;

    /**
     * Construct adapter with the given cursor
     *
     * @param cursor Cursor
     */
    public CursorRecyclerAdapter(Cursor cursor) {
        setCursorInternal(cursor);
    }

    /**
     * Set Cursor Internal
     *
     * @param cursor Cursor
     */

    void setCursorInternal(Cursor cursor) {
        boolean cursorPresent = cursor != null;
        mCursor = cursor;
        mDataValid = cursorPresent;
        // getColumnIndexOrThrow throws IllegalArgumentException when there is no "_id" column, so
        // every cursor given here or to swapCursor needs one.
        mRowIdColumn = cursorPresent ? cursor.getColumnIndexOrThrow("_id") : -1;
        // RecyclerView refuses to change stable-id mode once observers are registered, so this has
        // to run before the adapter is attached.
        setHasStableIds(true);
    }

    /**
     * Bind data
     *
     * @param holder ViewHolder
     * @param i      Int
     */

    @Override
    public final void onBindViewHolder(VH holder, int i) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(i)) {
            throw new IllegalStateException("couldn't move cursor to position " + i);
        }
        bindCursor(holder, mCursor);
    }


    @Override
    public int getItemCount() {
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        if (hasStableIds() && mDataValid && mCursor != null) {

            if (mCursor.moveToPosition(i)) {
                return mCursor.getLong(mRowIdColumn);
            } else {
                return RecyclerView.NO_ID;
            }
        }
        return RecyclerView.NO_ID;
    }


    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == mCursor) {
            // Passing the current cursor again changes and notifies nothing; otherwise the old
            // cursor is returned unclosed, and the caller owns it.
            return null;
        }
        Cursor oldCursor = mCursor;
        // Counted before the swap, for the removal below
        int oldCount = getItemCount();
        mCursor = newCursor;
        if (newCursor != null) {
            mRowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            mDataValid = true;

            notifyDataSetChanged();
        } else {
            mRowIdColumn = -1;
            mDataValid = false;
            // Example: swapping a 12-row cursor for null reports positions 0 to 11 as removed.
            notifyItemRangeRemoved(0, oldCount);
        }
        return oldCursor;
    }

    public abstract void bindCursor(VH viewHolder, Cursor cursor);
}
