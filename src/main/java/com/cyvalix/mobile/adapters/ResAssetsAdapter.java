/*
 * Lists ResAssets rows in a RecyclerView with an optional trailing progress row for paging.
 * getItemCount, getItemViewType and onCreateViewHolder agree that position assets.size() is view
 * type 1, the progress row, while loadMoreEnabled is true; every other position is type 0, an
 * asset row. Callers append pages through addAll or addAsset, which notify per inserted item, and
 * toggle the progress row with enableLoadMore and disableLoadMore. Asset rows keep their ResAssets
 * in the view tag; a click passes it to the host activity when that activity implements
 * ItemClickListener, then moves the highlight.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.ResAssets;
import com.cyvalix.mobile.util.DbHelper;

import java.util.List;

public class ResAssetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ResAssets> assets;
    Context context;
    int selectedPosition = -1;
    ItemClickListener clickListener;
    /**
     * Starts true, so a new adapter shows the progress row after its assets; an empty list gives
     * one row.
     */
    private boolean loadMoreEnabled = true;
    Fragment fragment;
    /**
     * Turns each asset's category id into the category name shown at bind time.
     */
    DbHelper utils = DbHelper.INSTANCE;

    public ResAssetsAdapter(List<ResAssets> assets, Context context, ItemClickListener clickListener, Fragment fragment) {
        this.assets = assets;
        this.context = context;
        this.clickListener = clickListener;
        this.fragment = fragment;
    }

    /**
     * Delegates to addAsset so each item gets its own insert notification at the end of the asset
     * rows.
     */
    public void addAll(List<ResAssets> items) {
        for (ResAssets a : items) {
            addAsset(a);
        }

    }

    /**
     * The given list becomes the one addAsset appends to, and every row is redrawn since any
     * position may have changed.
     */
    public void setAssets(List<ResAssets> assets) {
        this.assets = assets;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only type 0 rows are bound; the progress row has no data.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            if (holder instanceof AssetViewHolder) {

                AssetViewHolder assetHolder = (AssetViewHolder) holder;
                ResAssets asset = assets.get(position);
                // A null entry returns early, so the recycled row keeps whatever it showed before.
                if (asset == null) {
                    return;
                }
                // setBackgroundResource resets padding, so it is restored afterwards
                int left = assetHolder.layout.getPaddingLeft();
                int top = assetHolder.layout.getPaddingTop();
                int right = assetHolder.layout.getPaddingRight();
                int bottom = assetHolder.layout.getPaddingBottom();

                // The selected icon is hidden on every bind; selection shows only through the
                // background.
                assetHolder.selectedIcon.setVisibility(View.GONE);
                assetHolder.idView.setText("#" + asset.getAssetId());
                assetHolder.nameView.setText(asset.getName());
                String categoryName = utils.getAssetCategory(asset.getCategoryId());
                assetHolder.categoryView.setText(categoryName);
                assetHolder.itemView.setTag(asset);
                assetHolder.iconView.setImageResource(R.drawable.ic_asset);

                // Both branches set the background so a recycled row does not keep another
                // position's highlight.
                if (selectedPosition == position) {
                    assetHolder.layout.setBackgroundResource(R.drawable.filtre_item_selected_bg);
                } else {
                    assetHolder.layout.setBackgroundResource(0);
                }

                assetHolder.layout.setPadding(left, top, right, bottom);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 assets with loading enabled give 11 rows, the last being the progress row at
        // position 10.
        return loadMoreEnabled ? assets.size() + 1 : assets.size();
    }

    /**
     * Each toggle adds or removes the progress row after the assets, only when the flag changes.
     */
    public void enableLoadMore() {
        if (!loadMoreEnabled) {
            loadMoreEnabled = true;
            // Position assets.size() is exactly where the progress row appears or disappears.
            notifyItemInserted(assets.size());
        }
    }

    public void disableLoadMore() {
        if (this.loadMoreEnabled) {
            this.loadMoreEnabled = false;
            notifyItemRemoved(assets.size());
        }
    }

    /**
     * The new asset goes after the other assets, at index size - 1, ahead of any progress row.
     */
    public void addAsset(ResAssets asset) {
        assets.add(asset);
        // Inserting at size - 1 shifts a shown progress row down by one, and this single
        // notification covers that move.
        notifyItemInserted(assets.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder assetHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // viewType comes from getItemViewType, which returns only 0 or 1.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_space_asset, parent, false);
                assetHolder = new AssetViewHolder(view, clickListener);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_progress, parent, false);
                assetHolder = new LoadMoreViewHolder(view);
                break;
        }

        return assetHolder;

    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // the last row shows a progress indicator while more items can be loaded
    @Override
    public int getItemViewType(int position) {
        // The position after the last asset is the progress row. For example, with 10 assets,
        // positions 0 to 9 are asset rows and 10 shows progress.
        if (position == assets.size()) {
            // When loading is disabled, position assets.size() is past the item count, so the
            // fallback to 0 is not reached for a real row.
            if (loadMoreEnabled) {
                return 1;
            }
        }
        return 0;
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }

    class AssetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView idView;
        TextView nameView;
        TextView categoryView;
        ImageView iconView;
        ImageView selectedIcon;
        LinearLayout layout;

        public AssetViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            idView = itemView.findViewById(R.id.resource_id);
            nameView = itemView.findViewById(R.id.resource_name);
            categoryView = itemView.findViewById(R.id.resource_category);
            iconView = itemView.findViewById(R.id.res_icon);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
            layout = itemView.findViewById(R.id.item_layout);
            ResAssetsAdapter.this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ResAssets asset = (ResAssets) itemView.getTag();

            // Clicks are reported only when fragment.getActivity() implements ItemClickListener; otherwise
            // the selection stays where it was.
            if (fragment != null && fragment.getActivity() instanceof ItemClickListener) {
                ((ItemClickListener) fragment.getActivity()).onItemClick(asset, getAdapterPosition(), view.getId());
                // Every row is redrawn so the old highlight is removed and the clicked row gains
                // the selected background.
                selectedPosition = getAdapterPosition();
                notifyDataSetChanged();
            }
        }
    }
}
