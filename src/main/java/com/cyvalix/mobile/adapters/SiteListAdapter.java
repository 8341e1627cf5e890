/*
 * Single-choice list of sites. Each bound row keeps its Sites object in the view tag and shows the
 * tick and border only at selectedPosition. That starts at -1, so no row is highlighted until one
 * is chosen. setSelectedPosition moves the highlight and redraws at once, while a click does the
 * same only after it has been passed to the fragment's parent fragment as an ItemClickListener.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Sites;

import java.util.ArrayList;
import java.util.List;

public class SiteListAdapter extends RecyclerView.Adapter<SiteListAdapter.SiteViewHolder> {

    /**
     * The initial empty list is replaced by the one given to the constructor, and the adapter then
     * reads from that instance.
     */
    List<Sites> sites = new ArrayList<>();

    int selectedPosition = -1;
    Context context;
    /**
     * Handed to each holder, which writes it back here; clicks themselves go to the parent
     * fragment.
     */
    ItemClickListener listener;
    Fragment fragment;
    public SiteListAdapter(List<Sites> sites, Context context, Fragment fragment) {
        this.sites = sites;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(SiteViewHolder holder, int position) {
        Sites site = sites.get(position);
        holder.nameView.setText(site.getSiteName());

        // onClick reads the site back from this tag, so it is set on every bind.
        holder.itemView.setTag(site);

        if(selectedPosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.layoutView.setBackgroundResource(R.drawable.item_select_border);
        }
        else {
            holder.selectIcon.setVisibility(View.GONE);
            // Resetting to no background clears a border left on a recycled row.
            holder.layoutView.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    @Override
    public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_frag_list_1, parent, false);

        return new SiteViewHolder(view, listener);
    }

    /**
     * Passing -1 clears the highlight; every row is redrawn, so the old highlight is cleared.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class SiteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView selectIcon;
        LinearLayout layoutView;
        public SiteViewHolder(View view, ItemClickListener listener) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.site_name);
            selectIcon = (ImageView) view.findViewById(R.id.select);
            layoutView = (LinearLayout) view.findViewById(R.id.site_layout);

            SiteListAdapter.this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Sites selectedSite = (Sites) itemView.getTag();

            // Clicks only take effect when fragment is set and fragment.getParentFragment() implements
            // ItemClickListener. Otherwise nothing is reported and the selection stays.
            if(fragment != null) {
                if(fragment.getParentFragment() instanceof ItemClickListener) {
                    ((ItemClickListener) fragment.getParentFragment()).onItemClick(selectedSite, getAdapterPosition(), view.getId());
                    selectedPosition = getAdapterPosition();
                    // Redrawing every row clears the previous highlight.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
