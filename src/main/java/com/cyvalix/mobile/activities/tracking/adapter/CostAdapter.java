/*
 * Feeds a RecyclerView with work-order cost rows. onCreateViewHolder builds each row as a
 * WorkOrderCostItemView that carries the adapter's currency symbol and listener, and wraps it in a
 * CostViewHolder. onBindViewHolder fills that view from the shared costs list by position.
 * setCosts swaps the list and redraws every row.
 */
package com.cyvalix.mobile.activities.tracking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.activities.wocost.WorkOrderCostItemView;
import com.cyvalix.mobile.activities.wocost.WorkOrderCostView;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;

import java.util.List;

public class CostAdapter extends RecyclerView.Adapter<CostAdapter.CostViewHolder> {

    List<WorkOrderCost> costs;
    Context context;
    /**
     * Set only in the constructor and read when each item view is created, so every row shows the
     * same symbol.
     */
    String currencySymbol = "";
    WorkOrderCostView.WorkOrderCostListener listener;


    public CostAdapter(Context context, List<WorkOrderCost> costs, WorkOrderCostView.WorkOrderCostListener listener,String currencySymbol) {
        this.context = context;
        this.costs = costs;
        this.listener = listener;
        this.currencySymbol = currencySymbol;
    }

    @Override
    public void onBindViewHolder(CostViewHolder holder, int position) {
        WorkOrderCost c = costs.get(position);
        holder.itemView.setCost(c,position);

    }

    @Override
    public int getItemCount() {
        return costs.size();
    }

    @Override
    public CostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        WorkOrderCostItemView itemView = new WorkOrderCostItemView(inflater,parent,currencySymbol);
        itemView.registerListener(listener);
        CostViewHolder holder = new CostViewHolder(itemView);
        return holder;


    }

    public void setCosts(List<WorkOrderCost> costs) {
        this.costs = costs;
        // The whole list reference is replaced, so every row is redrawn rather than individual
        // items.
        notifyDataSetChanged();
    }

    public class CostViewHolder extends RecyclerView.ViewHolder {
        WorkOrderCostView itemView;

        public CostViewHolder(WorkOrderCostView view) {
            // RecyclerView needs a plain Android View, so the holder passes the item view's root
            // to super and keeps the WorkOrderCostView for binding.
            super(view.getRootView());
            this.itemView = view;
        }
    }
}
