/*
 * Base view holder whose subclasses draw one model of type T at a position and receive a listener
 * of type L for its events.
 */
package com.cyvalix.mobile.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.interfaces.ItemClickListener;

public abstract class BindableViewHolder<T, L extends ItemClickListener> extends RecyclerView.ViewHolder {
    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T model, int position, L itemListener);

}
