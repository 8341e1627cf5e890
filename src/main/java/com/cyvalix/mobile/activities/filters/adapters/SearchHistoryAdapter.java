/*
 * Lists recent search strings, one per row. A row click passes the string, its adapter position
 * and the clicked view id to an ItemClickListener. The string is stored as the row's tag when
 * bound and read back on click.
 */
package com.cyvalix.mobile.activities.filters.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder> {

    List<String> history;

    Context context;

    ItemClickListener listener;

    public SearchHistoryAdapter(Context context, List<String> history, ItemClickListener listener) {
        this.context = context;
        this.history = history;
        this.listener = listener;
    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
        return new SearchHistoryViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
        String item = history.get(position);
        holder.label.setText(item);
        holder.itemView.setTag(item);
    }

    /**
     * A null list counts as empty; with five entries only the first three, positions 0 to 2, are
     * shown.
     */
    @Override
    public int getItemCount() {
        // at most three recent searches are shown
        return history != null ? Math.min(history.size(), 3) : 0;
    }

    class SearchHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView label;

        public SearchHistoryViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            // Each new holder writes its listener into the adapter's field; the adapter passes its
            // own listener, so the value stays the same.
            SearchHistoryAdapter.this.listener = listener;
            itemView.setOnClickListener(this);
            label = itemView.findViewById(R.id.searched_item_tv);

        }

        @Override
        public void onClick(View v) {
            // The tag comes from the latest bind, so a recycled row reports its current string.
            String item = (String) itemView.getTag();
            // With a null listener, clicks do nothing.
            if (listener != null) {
                listener.onItemClick(item, getAdapterPosition(), v.getId());
            }
        }
    }
}
