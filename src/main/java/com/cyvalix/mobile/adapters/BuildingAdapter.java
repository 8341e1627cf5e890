/*
 * Shows a list of Building objects in a RecyclerView, one row per building with its name, and
 * highlights at most one selected row. onBindViewHolder fills each row from the list and stores
 * its Building in the row's view tag. The holder's click handler reads that tag back and passes it
 * to the parent of the host fragment when that parent implements ItemClickListener, then records
 * the clicked position. setSelectedPosition and clicks both redraw every row, and bind turns
 * selectedPosition into the check icon and border.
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
import com.cyvalix.mobile.modelClasses.Building;

import java.util.ArrayList;
import java.util.List;

public class BuildingAdapter extends RecyclerView.Adapter<BuildingAdapter.BuildingViewHolder> {

    List<Building> buildings = new ArrayList<>();
    Context context;
    Fragment fragment;
    ItemClickListener clickListener;
    /**
     * -1 matches no adapter position, so no row is highlighted until a click or
     * setSelectedPosition sets one.
     */
    int selectedPosition = -1;

    public BuildingAdapter(List<Building> buildings, Context context, Fragment fragment) {
        this.buildings = buildings;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(BuildingViewHolder holder, final int position) {
        Building building = buildings.get(position);
        holder.nameView.setText(building.getBuildingName());
        // Holders are reused across positions, so the tag is how onClick later recovers the
        // Building this row currently shows.
        holder.itemView.setTag(building);
        // Both branches set the icon and the background, so a recycled row that was highlighted
        // for another position is reset.
        if (selectedPosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundResource(R.drawable.item_select_border);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return buildings.size();
    }

    @Override
    public BuildingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BuildingViewHolder buildingViewholder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.dialog_frag_list_1, parent, false);
        buildingViewholder = new BuildingViewHolder(view, clickListener);

        return buildingViewholder;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind is needed because both the previously selected row and the new one change
        // appearance.
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class BuildingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        ImageView selectIcon;
        LinearLayout layout;

        public BuildingViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.site_name);
            selectIcon = itemView.findViewById(R.id.select);
            layout = itemView.findViewById(R.id.site_layout);
            BuildingAdapter.this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Building building = (Building) itemView.getTag();

            // Clicks are reported only when fragment.getParentFragment() implements ItemClickListener, and only
            // then does the selection move.
            if (fragment != null && fragment.getParentFragment() instanceof ItemClickListener) {
                ((ItemClickListener) fragment.getParentFragment()).onItemClick(building, getAdapterPosition(), view.getId());
                // getAdapterPosition gives the row's current position, which can differ from the
                // position it was bound at after inserts or removals.
                selectedPosition = getAdapterPosition();
                notifyDataSetChanged();
            }
        }
    }
}
