/*
 * Backs a RecyclerView with rows that a text filter can narrow while the unfiltered rows are kept.
 * Subclasses supply the view holders, and binding passes each row, its position and the listener
 * set through setSource to the holder's bind. items is what the adapter shows and counts, and
 * allItems is what ListFilter searches; ListFilter replaces items with its result when it
 * publishes. After replaceItems both fields point to one list, so addItems must not add to each of
 * them.
 */
package com.cyvalix.mobile.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.interfaces.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterableListAdapter<T,L extends ItemClickListener,VH extends ItemViewHolder<T,L>> extends RecyclerView.Adapter<VH> implements Filterable {
    /**
     * Rows currently shown and counted; ListFilter replaces this reference with its filtered
     * result.
     */
    List<T> items;
    /**
     * Unfiltered rows that the filter searches; after replaceItems this is the same list object as
     * items.
     */
    List<T> allItems;
    private LayoutInflater inflater;
    private L source;
    private boolean showFooter = false;
    private Filter filter;
    public int footerViewType = 100;

    public FilterableListAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        allItems=new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // One filter bound to this adapter is reused, so a newer request replaces older ones.
        if (filter == null) {
            filter = new ListFilter(this);
        }
        return filter;
    }

    public void showLoadMore (){
        showFooter = true;
    }

    public void hideLoadMore (){
        showFooter = false;
    }

    public void replaceItems(List<T> newItems) {
        if (newItems == null){
            throw new IllegalArgumentException("Cannot set `null` item to the Recycler adapter");
        }
        items.clear();
        items.addAll(newItems);

        // Because of this sharing, a filter with an empty query brings back exactly the rows set
        // here.
        allItems=items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // With the footer on, the last real row reports footerViewType and no extra row is added,
        // so 5 items give the footer type at position 4.
        if (showFooter && position == items.size()-1) {
            return footerViewType;
        }
        return super.getItemViewType(position);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(items.get(position),position,this.source);
    }

    public void addItems(List<T> newItems) {
        if (newItems == null){
            throw new IllegalArgumentException("Cannot add null items to the Recycler adapter");
        }

        // When both fields refer to one list, adding to items already updates allItems, and adding
        // to both would duplicate every row.
        if (allItems != items) {
            allItems.addAll(newItems);
        }
        items.addAll(newItems);
        // The insert starts at the old size, so 10 rows plus 3 new ones notifies positions 10 to
        // 12.
        notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
    }

    public void setSource(L source) {
        this.source = source;
    }

    protected View inflateView(int resourceId,ViewGroup parent,boolean attachRoot){
        return inflater.inflate(resourceId,parent,attachRoot);
    }

    protected View inflateDefault(int resourceId,ViewGroup parent){
        return this.inflateView(resourceId,parent,false);
    }

    public ItemClickListener getSource() {
        return source;
    }
}
