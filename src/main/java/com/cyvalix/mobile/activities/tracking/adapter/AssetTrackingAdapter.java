/*
 * Renders a list of assets, one row each with a serial number and an add/added toggle, and keeps
 * the IDs of toggled assets in a single list of Longs. onBindViewHolder reads that list to style
 * each row, while the row click handler flips membership and restyles the tapped view directly, so
 * both paths must apply the same styling. Callers read or replace the selection through
 * getSelectedIds and setSelectedIds, and replace the rows through setAssets.
 */
package com.cyvalix.mobile.activities.tracking.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Asset;

import java.util.ArrayList;
import java.util.List;

public class AssetTrackingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Asset> assets;
    // IDs of the assets the user has marked as added
    ArrayList<Long> selectedIds;


    /**
     * Empties and refills the list held since construction, so the list the caller passed to the
     * constructor changes too, then redraws every row; selected IDs are kept.
     */
    public void setAssets(List<Asset> assets) {
        this.assets.clear();
        for (Asset asset: assets) {
            this.assets.add(asset);
        }
        this.notifyDataSetChanged();
    }

    public AssetTrackingAdapter(Context context, List<Asset> assets) {
        this.context = context;
        this.assets = assets;
        selectedIds =  new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.individual_tracking_item, parent, false);
        return new AssetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every branch below sets text, caps, background and colour, because a recycled holder
        // keeps the styling of whatever row it showed before.
        Asset asset = assets.get(position);
        AssetViewHolder viewHolder = (AssetViewHolder) holder;
        String serial = asset.getSerialNo();
        // Blank serials and the literal text "null" in any case are both shown as "---"; for
        // example, a serial of "NULL" displays "---".
        if (serial != null && serial.length() > 0 && !(serial.equalsIgnoreCase("null"))) {
            viewHolder.serialTextView.setText(serial);
        } else {
            viewHolder.serialTextView.setText("---");
        }

        // Asset IDs are strings that must parse as a long; a non-numeric ID throws
        // NumberFormatException here and in onClick.
        Long assetID = Long.parseLong(asset.getId());

        if (selectedIds.contains(assetID)) {
            viewHolder.addTextView.setText(context.getResources().getString(R.string.added));
            viewHolder.addTextView.setAllCaps(true);
            viewHolder.addTextView.setBackground(null);
            viewHolder.addTextView.setBackgroundColor(context.getResources().getColor(R.color.greenyblue));
            viewHolder.addTextView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.addTextView.setText(context.getResources().getString(R.string.add));
            viewHolder.addTextView.setAllCaps(true);
            viewHolder.addTextView.setBackground(context.getResources().getDrawable(R.drawable.add_tv_greeny_blue_border));
            viewHolder.addTextView.setTextColor(context.getResources().getColor(R.color.greenyblue));
        }
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }
    
    class AssetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView serialTextView;
        TextView addTextView;
        boolean checked = false;

        public AssetViewHolder(View itemView) {
            super(itemView);
            serialTextView = itemView.findViewById(R.id.serial_tv);
            addTextView = itemView.findViewById(R.id.add_tv);
            addTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so the ID belongs to whichever asset the row shows
            // now.
            Long assetID = Long.parseLong(assets.get(getAdapterPosition()).getId());
            Log.e("Click", String.valueOf(view.getId()));
            if (view.getId() == R.id.add_tv) {
                // Toggle the asset between added and not added
                if (!selectedIds.contains(assetID)) {
                    // This styling mirrors the selected branch of onBindViewHolder, so the tapped
                    // row updates without a rebind.
                    addTextView.setText(context.getResources().getString(R.string.added));
                    addTextView.setAllCaps(true);
                    addTextView.setBackground(null);
                    addTextView.setBackgroundColor(context.getResources().getColor(R.color.greenyblue));
                    addTextView.setTextColor(context.getResources().getColor(R.color.white));
                    if (!selectedIds.contains(assetID))
                        selectedIds.add(assetID);
                } else {
                    addTextView.setText(context.getResources().getString(R.string.add));
                    addTextView.setAllCaps(true);
                    addTextView.setBackground(context.getResources().getDrawable(R.drawable.add_tv_greeny_blue_border));
                    addTextView.setTextColor(context.getResources().getColor(R.color.greenyblue));
                    // assetID is a boxed Long, so remove matches it as an object rather than
                    // treating it as an index.
                    if (selectedIds.contains(assetID))
                        selectedIds.remove(assetID);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes alter which rows show as
     * added on their next bind.
     */
    public ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Copies into the existing list, so references returned by getSelectedIds stay current; no
     * redraw is requested, so rows already on screen keep their styling until rebound.
     */
    public void setSelectedIds(ArrayList<Long> selectedIds) {
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
    }
}
