/*
 * Binds cursor rows of asset readings to cards that show the display name, the value with its unit
 * and how long ago the value was recorded. bindView builds an AssetReading from the cursor and
 * stores it as the card's tag. The holder's click handler reads that tag and passes it, with the
 * position and the row's view id, to the ItemClickListener given to the constructor. A CyvalixUtil
 * built from the activity formats the elapsed time.
 */
package com.cyvalix.mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

public class AssetReadingAdapter extends CursorRecyclerAdapter<AssetReadingAdapter.AssetReadingViewHolder> {
    private CyvalixUtil util;
    private ItemClickListener itemListener;

    public AssetReadingAdapter(Context context, Cursor cursor, Activity activity, ItemClickListener itemListener) {
        super(context, cursor);
        util = new CyvalixUtil(activity);
        this.itemListener = itemListener;
    }
    @Override
    public void bindView(AssetReadingViewHolder assetReadingViewHolder, Cursor cursor, int position) {
        AssetReading model = new AssetReading().getAssetReadingFromCursor(cursor);
        assetReadingViewHolder.nameText.setText(model.getDisplayName());
        String unit = model.getUnit();
        // An empty unit and the unit "-1" both become "", so no "-1" is appended after the value.
        unit = (AppUtils.INSTANCE.isEmptyString(unit) ? "" : unit);
        unit = (unit != null && unit.equalsIgnoreCase("-1") ? "" : unit);
        String value = AppUtils.getOutputString(model.getActualValue()) + " " +unit;
        // Camel-casing is applied to the whole string, unit included.
        value =  AppUtils.getCamelCasedWord(value);
        assetReadingViewHolder.valueText.setText(value);
        // A time of 0 or less counts as never recorded, and the card shows "---" instead.
        if (model.getLastRecordedTime() > 0){
            String diff = util.DateDiffernceFormatter(model.getLastRecordedTime());
            // Shortens the formatter's wording; a result such as "5 minutes" becomes "5 mins ago".
            diff = diff.contains("minutes") ? diff.replace("minutes", "mins") : diff;
            diff = diff + " ago";
            assetReadingViewHolder.timeText.setText(diff);
        }
        else{
            assetReadingViewHolder.timeText.setText("---");
        }
        assetReadingViewHolder.view.setTag(model);
    }

    @Override
    public AssetReadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_reading_card_item, parent, false);
        return new AssetReadingViewHolder(view, itemListener);
    }

    class AssetReadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View view;
        private TextView nameText, valueText, timeText;
        /**
         * Each holder keeps its own listener reference, and a click is ignored while it is null.
         */
        private ItemClickListener itemListener;
        public AssetReadingViewHolder(View itemView, ItemClickListener itemLongClickListener) {
            super(itemView);
            this.itemListener = itemLongClickListener;
            this.view = itemView;
            this.nameText = (TextView) itemView.findViewById(R.id.nameTxt);
            this.valueText = (TextView) itemView.findViewById(R.id.valueTxt);
            this.timeText = (TextView) itemView.findViewById(R.id.timeTxt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(itemListener != null) {
                // The model comes from the row's tag, which bindView sets, not from the clicked
                // view passed in.
                AssetReading model = (AssetReading) this.view.getTag();
                itemListener.onItemClick(model, getAdapterPosition(), this.view.getId());
            }
        }
    }
}
