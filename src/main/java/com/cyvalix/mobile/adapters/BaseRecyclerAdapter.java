/*
 * Keeps its own copy of a list of items for a RecyclerView, binding each row through the holder's
 * bind with its position and the adapter's listener, and can add one footer row after the items.
 * Subclasses build holders, inflate their layouts with inflateItemView, and compare the view type
 * with footerViewType to tell the footer apart. setItems replaces all items with a full refresh,
 * while addItems appends and reports only the inserted range.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.interfaces.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, L extends ItemClickListener, VH extends BindableViewHolder<T, L>>
        extends RecyclerView.Adapter<VH> {

    /**
     * setItems and addItems copy elements into this list, so later changes to the caller's list
     * are not seen.
     */
    private List<T> items;
    private boolean footerEnabled = false;
    /**
     * Returned for the footer row; every other row gets the default type from
     * RecyclerView.Adapter, which is 0.
     */
    public int footerViewType = 100;
    private LayoutInflater inflater;
    private L listener;

    public BaseRecyclerAdapter(Context context) {
       inflater = LayoutInflater.from(context);
       items = new ArrayList<>();
    }

    @CallSuper
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The footer row after the items has no item to bind.
        if (position < items.size()) {
            holder.bind(items.get(position), position, listener);
        }
    }

    /**
     * Clears and refills the internal list, so the caller's list is never kept by reference.
     */
    public void setItems(List<T> inputItems) {
        if(inputItems == null) {
            throw new IllegalArgumentException("Cannot set `null` item to the Recycler adapter");
        }
        items.clear();
        items.addAll(inputItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // While the footer is on, its row follows the items.
        return items != null ? items.size() + (footerEnabled ? 1 : 0) : 0;
    }

    /**
     * Each toggle adds or removes the footer row after the items, only when the flag changes.
     */
    public void showFooter()
    {
        if (!footerEnabled) {
            footerEnabled = true;
            // The footer's position equals the item count: with 5 items it is inserted at position
            // 5.
            notifyItemInserted(items.size());
        }
    }

    public void hideFooter()
    {
        if (footerEnabled) {
            footerEnabled = false;
            // The flag is cleared first, so getItemCount already leaves out the footer the removal
            // reports.
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row after the last item. With 10 items, position 10 gets type 100.
        if (footerEnabled && position ==  items.size() )
        {
            return footerViewType;
        }

        return super.getItemViewType(position);
    }

    public void addItems(List<T> listItems) {
        if(listItems == null) {
            throw new IllegalArgumentException("Cannot add null items to the Recycler adapter");
        }
        items.addAll(listItems);
        // The start is computed after addAll: with 4 items and 3 added, size is 7 and the range is
        // 3 items from position 4, which also pushes a shown footer from 4 to 7.
        notifyItemRangeInserted(items.size() - listItems.size(), listItems.size());
    }

    protected View inflateItemView(int resId, ViewGroup parent, boolean attachToRoot) {
        return inflater.inflate(resId, parent, attachToRoot);
    }

    /**
     * Does not attach the view to the parent, because RecyclerView adds item views itself.
     */
    protected View inflateItemView(int resId, ViewGroup parent) {
        return inflateItemView(resId, parent, false);
    }

}
