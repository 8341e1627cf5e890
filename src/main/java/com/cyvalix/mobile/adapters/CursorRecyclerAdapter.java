package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This class makes it easier to use a Cursor via a RecyclerView. When
 * implementing a CursorRecyclerAdapter, you subclass it using a specific
 * ViewHolder subclass, so you can reuse the viewholder pattern you always do.
 */


public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor cursor;
    private boolean dataValid;
    private int idColumn;
    private DataSetObserver observer;
    protected Context context;
    /**
     * Holds the position most recently passed to onBindViewHolder, and stays -1 until the first
     * bind.
     */
    int position = -1;

    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        this.dataValid = cursor != null;
        // Without an "_id" column the index is -1 here, whereas swapCursor throws in the same
        // case.
        this.idColumn = dataValid ? this.cursor.getColumnIndex("_id") : -1;
        this.observer = new ChangeObserver();

        if (this.cursor != null)
            this.cursor.registerDataSetObserver(observer);

    }

    /**
     * A data set observer in order to monitor the current dataset
     * so when new content are added or if the current on is dismissed
     * we're notified
     *
     */

    private class ChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();

            // After a change, rows are read from the cursor again.
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();

            // Once invalidated, getItemCount reports 0 and onBindViewHolder throws until the data
            // becomes valid again.
            dataValid = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {

        // Returns 0 when the cursor is invalid, null, or the position is out of range.
        if (dataValid && cursor != null && cursor.moveToPosition(position))
            return cursor.getLong(idColumn);
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        if (!dataValid)
            throw new IllegalStateException("this should only be called when the cursor is valid");
        // The progress row after the cursor's rows has no row to bind.
        if (showsProgressRow() && position == cursor.getCount())
            return;
        // The cursor is positioned before bindView, so subclasses read the current row without
        // moving it.
        if (!cursor.moveToPosition(position))
            throw new IllegalStateException("couldn't move cursor to position " + position);

        this.position = position;
        bindView(holder, cursor, position);
    }

    @Override
    public int getItemCount() {

        // While shown, the progress row follows the rows of a non-empty cursor.
        if (dataValid && cursor != null)
            return cursor.getCount() > 0 && showsProgressRow() ? cursor.getCount() + 1 : cursor.getCount();

        return 0;
    }

    /**
     * Whether a progress row follows the cursor's rows; a subclass with load-more answers its flag.
     */
    protected boolean showsProgressRow() {
        return false;
    }

    public abstract void bindView(VH holder, Cursor cursor, int position);

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Swaps in a new cursor and returns the old one (not closed),
     * or null if the given cursor is already the current one.
     */

    public Cursor swapCursor(Cursor cursor) {

        // Swapping in the current cursor changes nothing and sends no notification.
        if (cursor == this.cursor)
            return null;

        Cursor oldCursor = this.cursor;

        // The observer is detached first, so later changes on the old cursor no longer reach this
        // adapter.
        if (oldCursor != null && observer != null)
            oldCursor.unregisterDataSetObserver(observer);

        this.cursor = cursor;

        if (this.cursor != null) {

            if (observer != null)
                this.cursor.registerDataSetObserver(observer);

            this.idColumn = cursor.getColumnIndexOrThrow("_id");
            this.dataValid = true;
            notifyDataSetChanged();
        }
        else {
            this.idColumn = -1;
            this.dataValid = false;
            notifyDataSetChanged();
        }

        // The caller owns the returned cursor and is responsible for closing it.
        return oldCursor;
    }
}
