/*
 * Base holder that a FilterableListAdapter fills by calling bind with the row item, its position
 * and the adapter's listener.
 */
package com.cyvalix.mobile.activities.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.interfaces.ItemClickListener;

public abstract class ItemViewHolder<T,L extends ItemClickListener> extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item,int index,L listener);
}
