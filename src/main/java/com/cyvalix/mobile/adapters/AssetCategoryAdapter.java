/*
 * Shows asset categories from a cursor as a single-selection list. bindView reads the row at each
 * position into an AssetCategory and shows only its name. It marks the row whose id equals
 * selectedId with an icon and a highlighted background. Each row view carries its model as a tag,
 * so the holder's click handler can read it back, report it to the fragment's activity, make it
 * the new selection and rebind every row. The first selection comes from the category id given to
 * the constructor.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.AssetCategory;

public class AssetCategoryAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    com.cyvalix.mobile.interfaces.ItemClickListener itemListener;
    Fragment fragment;
    Context context;

    /**
     * Records the adapter position of the last accepted click; -1 means there has been no click
     * yet.
     */
    int selectedPosition = -1;
    /**
     * Holds the id of the highlighted category; the constructor overwrites the -1 with the id it
     * is given.
     */
    long selectedId = -1;

    public AssetCategoryAdapter(Context context, Cursor cursor,Fragment fragment, long assetCategoryID)
    {
        super(context, cursor);
        this.context = context;
        this.fragment = fragment;
        selectedId = assetCategoryID;
    }

    @Override
    public void bindView(final RecyclerView.ViewHolder holder,final Cursor cursor, int position)
    {
        if (holder instanceof AssetCategoryViewHolder) {

            AssetCategoryViewHolder assetcategoryViewHolder = (AssetCategoryViewHolder) holder;

            // The cursor is moved here before reading, so the row that is read matches the
            // position being bound.
            cursor.moveToPosition(position);
            AssetCategory model = new AssetCategory().getAssetCategoryFromCursor(cursor);

            // The padding is read before the background changes. The four values are passed back
            // below in left, top, right, bottom order, so each side gets its own original value
            // despite the local names.
            int left = assetcategoryViewHolder.itemLayout.getPaddingLeft();
            int right = assetcategoryViewHolder.itemLayout.getPaddingTop();
            int top = assetcategoryViewHolder.itemLayout.getPaddingRight();
            int bottom = assetcategoryViewHolder.itemLayout.getPaddingBottom();

            assetcategoryViewHolder.nameText.setText(model.getName());
            // The id, category and circle-frame views in this layout are always hidden here, which
            // leaves only the name visible.
            assetcategoryViewHolder.idText.setVisibility(View.GONE);
            assetcategoryViewHolder.categoryText.setVisibility(View.GONE);
            assetcategoryViewHolder.circleFrame.setVisibility(View.GONE);

            // The match is by id, not by position, so the highlight follows the category wherever
            // its row sits; for example, selectedId 7 highlights the row whose model id is 7.
            if (model.getId() == selectedId) {

                assetcategoryViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                assetcategoryViewHolder.itemLayout.setBackgroundResource(R.drawable.filtre_item_selected_bg);

            } else {
                assetcategoryViewHolder.selectedIcon.setVisibility(View.GONE);
                // Resource 0 removes the background, so a reused row that was highlighted before
                // loses the highlight.
                assetcategoryViewHolder.itemLayout.setBackgroundResource(0);
            }

            // changing the background resets the padding, so the original padding is restored
            assetcategoryViewHolder.itemLayout.setPadding(left, right, top, bottom);
            // onClick gets its model from this tag; a row bound without it would hand null to the
            // listener.
            assetcategoryViewHolder.itemView.setTag(model);
        }
    }

    class AssetCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView idText, nameText, categoryText;
        FrameLayout circleFrame;
        ImageView icon;
        ImageView selectedIcon;
        LinearLayout itemLayout;

        public AssetCategoryViewHolder(View itemView, com.cyvalix.mobile.interfaces.ItemClickListener itemLongClickListener) {
            super(itemView);
            this.idText = (TextView)itemView.findViewById(R.id.resource_id);
            this.nameText = (TextView)itemView.findViewById(R.id.resource_name);
            this.categoryText = (TextView)itemView.findViewById(R.id.resource_category);
            this.circleFrame = (FrameLayout)itemView.findViewById(R.id.frame_circleimage);
            this.icon = (ImageView)itemView.findViewById(R.id.res_icon);
            this.selectedIcon=(ImageView)itemView.findViewById(R.id.selected_icon);
            this.itemLayout=(LinearLayout)itemView.findViewById(R.id.item_layout);
            // Writes the given listener into the adapter's field; onCreateViewHolder passes that
            // same field, so its value doesn't change.
            itemListener = itemLongClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            AssetCategory assetCat = (AssetCategory) itemView.getTag();
            // A click acts only when the fragment is non-null and fragment.getActivity() implements
            // ItemClickListener. Otherwise the selection stays unchanged.
            if(fragment != null && fragment.getActivity() instanceof com.cyvalix.mobile.interfaces.ItemClickListener) {
                ((com.cyvalix.mobile.interfaces.ItemClickListener) fragment.getActivity()).onItemClick(assetCat, getAdapterPosition(), v.getId());
                selectedId = assetCat.getId();
                selectedPosition = getAdapterPosition();
                // All rows are rebound because the previously highlighted row must be cleared as
                // well as the new one drawn.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space_asset, parent, false);
        return new AssetCategoryViewHolder(view, itemListener);
    }

    public void setItemListener(com.cyvalix.mobile.interfaces.ItemClickListener itemListener) {
        // Only holders created after this call receive the new listener through
        // onCreateViewHolder.
        this.itemListener = itemListener;
    }
}
