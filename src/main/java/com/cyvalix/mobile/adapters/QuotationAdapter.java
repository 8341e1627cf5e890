/*
 * Backs a RecyclerView of quotation records, each carrying its fields as a JSON string that is
 * parsed on every bind. The status label comes from the offline database's status table, looked up
 * by the record's state id. The cost is prefixed with the organisation currency, read once from
 * AppDelegate. While hasMore is set, a trailing progress row of type 1 follows the records. Taps
 * go through the row's tag to the ItemClickListener set by setClickListener.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.requests.ModuleRecord;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts true, so even an empty list shows one row: getItemCount gives 1, and position 0
     * equals items.size(), which gives type 1.
     */
    private boolean hasMore = true;
    List<CustomDataFields> customFields;
    List<ModuleRecord> items;
    Context context;
    ItemClickListener listener;
    DbHelper appHelper = DbHelper.INSTANCE;
    AppUtils commonUtils = AppUtils.INSTANCE;
    OfflineDatabase database;
    String currency;
    public QuotationAdapter(List<ModuleRecord> items, List<CustomDataFields> customFields, Context context) {
        this.items = items;
        this.customFields = customFields;
        this.context = context;
        // Read once at construction; every row's cost uses this value.
        currency = AppDelegate.instance.getValue("orgCurrency").toString();
        // Handle to the offline database whose status DAO is queried on each bind.
        database= OfflineDbInteraction.getDbInstance(context);
    }

    /**
     * Appends into the same list object passed to the constructor, then redraws every row instead
     * of notifying a range.
     */
    public void addItems(List<ModuleRecord> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType only produces 0 and 1, so each call returns a holder from one of the two
        // cases.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0: //list view
                View dailyView = inflater.inflate(R.layout.item_quotation, parent, false);
                viewHolder = new QuotationViewHolder(dailyView, listener);
                break;
            case 1: //progress
                View progressView = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Progress rows of type 1 get nothing bound.
        if (getItemViewType(position) == 0) {
            if (holder instanceof QuotationViewHolder) {
                ModuleRecord item = items.get(position);
                QuotationViewHolder itemHolder = (QuotationViewHolder) holder;
                try {
                    // On malformed JSON the catch below runs and shows only the id, with the
                    // other fields cleared.
                    JSONObject payloadData = new JSONObject(item.getJsonData());
                    itemHolder.idView.setText("#" + item.getId());
                   String status= database.statusDao().getStatusDisplayNameById(item.getModuleStateId());
                    // A status shows only when the state id is positive and its display name is
                    // non-empty; a state id of 0, or one with no name, clears the label and hides
                    // the divider.
                    if (item.getModuleStateId() > 0 && !commonUtils.isEmptyString(database.statusDao().getStatusDisplayNameById(item.getModuleStateId()))) {
                        itemHolder.statusView.setText(database.statusDao().getStatusDisplayNameById(item.getModuleStateId()));
                        itemHolder.statusDivider.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.statusView.setText("");
                        itemHolder.statusDivider.setVisibility(View.GONE);
                    }
                    // optString gives an empty string when subject is missing, so a recycled row's
                    // old subject is still overwritten.
                    itemHolder.subjectView.setText(payloadData.optString("subject"));
                    // Any fraction is kept and a missing key gives 0. A totalCost of 12.75 shows as
                    // the currency followed by " 12.75", and 1456.0 as " 1456".
                    itemHolder.totalCostView.setText(currency + " " + new DecimalFormat("0.##").format(payloadData.optDouble("totalCost", 0)));
                    // A missing or non-positive bill date clears this view.
                    if (payloadData.has("billDate") && payloadData.optLong("billDate") > 0) {
                        itemHolder.billDateView.setText(DateFilterUtil.formatMillis("dd-MMM-yyyy" , payloadData.optLong("billDate")));
                    } else {
                        itemHolder.billDateView.setText("");
                    }
                    // QuotationViewHolder.onClick finds the record through this tag, so both the
                    // success and the catch branch set it.
                    itemHolder.itemView.setTag(item);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A recycled holder may still show an earlier row's values, so each field is
                    // reset here.
                    itemHolder.idView.setText("#" + item.getId());
                    itemHolder.statusView.setText("");
                    itemHolder.statusDivider.setVisibility(View.GONE);
                    itemHolder.subjectView.setText("");
                    itemHolder.totalCostView.setText("");
                    itemHolder.billDateView.setText("");
                    itemHolder.itemView.setTag(item);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The progress row is one more position after the records.
        return hasMore ? items.size() + 1 : items.size();
    }

    /**
     * This method and hideLoadMore only change the flag and notify nothing; getItemCount and
     * getItemViewType see the new value on the list's next redraw.
     */
    public void showLoadMore() {
        hasMore = true;
    }

    public void hideLoadMore() {
        hasMore = false;
    }

    public void setClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The position after the last record is the progress row, only while hasMore is set.
        return position != items.size() || !hasMore ? 0 : 1;
    }

    /**
     * Holds one quotation row and is its own click handler; the record comes from the item view's
     * tag set in onBindViewHolder.
     */
    class QuotationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView idView;
        TextView statusView;
        TextView subjectView;
        TextView totalCostView;
        TextView billDateView;
        View statusDivider;

        public QuotationViewHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            QuotationAdapter.this.listener = listener;
            idView = itemView.findViewById(R.id.id);
            statusView = itemView.findViewById(R.id.status);
            subjectView = itemView.findViewById(R.id.subject);
            totalCostView = itemView.findViewById(R.id.total_cost);
            billDateView = itemView.findViewById(R.id.bill_date);
            statusDivider = itemView.findViewById(R.id.status_id_divider);
            itemView.setOnClickListener(this);
        }

        // handles click of recycler view items
        @Override
        public void onClick(View view) {
            ModuleRecord moduleRecord = (ModuleRecord)itemView.getTag();
            // The listener is read from the adapter at click time, so one set after rows exist is
            // still used, and a null listener makes the tap do nothing.
            if (QuotationAdapter.this.listener != null) {
                QuotationAdapter.this.listener.onItemClick(moduleRecord, getAdapterPosition(), view.getId());
            }
        }
    }

    /**
     * Holder for type 1 rows; nothing is bound to it.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }
}
