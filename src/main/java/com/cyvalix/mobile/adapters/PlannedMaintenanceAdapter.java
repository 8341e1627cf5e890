/*
 * Backs a RecyclerView of planned maintenance records using two view types, chosen by position.
 * The constructor loads a map from ticket type id to name, stored as JSON in AppDelegate, and each
 * bind looks up the row's type name in that map. Each row stores its record as the tag of its item
 * layout. PlannedMaintenanceClickListener reads that tag and passes the record to the
 * OnMaintenanceClickListener given to the constructor. Callers grow the list with addMaintenance
 * or addMaintenances, and show or hide the trailing progress row with showLoadMore and
 * hideLoadMore.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.PlannedMaintenance;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists planned maintenance rows. While more pages may follow, a progress row follows the last
 * maintenance item.
 */
public class PlannedMaintenanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the type codes from getItemViewType; onCreateViewHolder inflates the progress
     * layout for any value other than TYPE_ITEM.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_LOAD_MORE = 1;
    /**
     * Starts true, so a non-empty list shows the progress row until hideLoadMore is called.
     */
    private boolean hasMore = true;
    public List<PlannedMaintenance> maintenances;
    Context context;
    OnMaintenanceClickListener listener;
    Map<Long, String> statusNames = new HashMap<>();
    Map<Long, String> ticketTypeNames = new HashMap<>();
    /**
     * A record with this creation type shows its own resource name; any other value shows a fixed
     * label instead.
     */
    private int resourceCreationType = 1;

    public PlannedMaintenanceAdapter(List<PlannedMaintenance> myMaintenances, Context context, OnMaintenanceClickListener listener) {
        this.maintenances = myMaintenances;
        this.context = context;
        this.listener = listener;

        Gson gson = new Gson();
        String json = (String) AppDelegate.instance.getValue(Constants.ReportGroupType.TICKETTYPE.toString());
        // The TypeToken keeps the Map<Long, String> type at runtime, so Gson parses the JSON
        // object keys as Long ids.
        Type mapType = new TypeToken<Map<Long, String>>(){}.getType();
        ticketTypeNames = gson.fromJson(json, mapType);
    }

    /**
     * Null or empty input is ignored; otherwise each record goes through addMaintenance, which
     * notifies one insertion per record.
     */
    public void addMaintenances(List<PlannedMaintenance> newMaintenances) {
        if (newMaintenances != null && newMaintenances.size() > 0) {
            for (PlannedMaintenance maintenance : newMaintenances) {
                addMaintenance(maintenance);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_planned_maintenance, parent, false);
            return new PlannedMaintenanceViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
            return new LoadMoreViewHolder(inflate);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position after the last item can be the progress row, and only while hasMore is
        // set. With 10 items and hasMore true, position 10 gets TYPE_LOAD_MORE and 0-9 get TYPE_ITEM.
        return position != maintenances.size() || !hasMore ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @Override
    public int getItemCount() {
        // An empty list gets no progress row.
        return hasMore && maintenances.size() > 0 ? maintenances.size() + 1 : maintenances.size();
    }

    /**
     * Each flag change adds or removes the progress row after the items of a non-empty list.
     */
    public void showLoadMore() {
        if (!hasMore) {
            hasMore = true;
            if (maintenances.size() > 0) notifyItemInserted(maintenances.size());
        }
    }

    public void hideLoadMore() {
        if (hasMore) {
            hasMore = false;
            // The size check matters because getItemCount never counted a progress row for an
            // empty list, so a removal notified then would not match the count.
            if (maintenances.size() > 0) notifyItemRemoved(maintenances.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlannedMaintenanceViewHolder) {
            PlannedMaintenanceViewHolder itemHolder = (PlannedMaintenanceViewHolder) holder;
            PlannedMaintenance maintenance = maintenances.get(position);
            // PlannedMaintenanceClickListener reads this tag on click to find the record.
            itemHolder.itemLayout.setTag(maintenance);
            String ticketTypeDisplayName = AppUtils.getOutputString(ticketTypeNames.get(maintenance.getTypeId()));
            itemHolder.typeView.setText(ticketTypeDisplayName);
            itemHolder.subjectView.setText(maintenance.getSubject());
            // With resourceCreationType at 1, a record whose creation type is 1 shows its resource
            // name, and one with 2 shows the fixed label.
            if (maintenance.getPmCreationType() == resourceCreationType) {
                itemHolder.resourceView.setText(maintenance.getResourceName());
            }else{

                itemHolder.resourceView.setText("All Energy Meter");
            }
        } else if (holder instanceof LoadMoreViewHolder) {
            // the progress row has nothing to bind
        }
    }

    /**
     * Appends to the held list and notifies the single new position, the old size: with 3 records
     * the new one lands at position 3 and any progress row moves to 4.
     */
    public void addMaintenance(PlannedMaintenance activity) {
        maintenances.add(activity);
        notifyItemInserted(maintenances.size() - 1);
    }

    /**
     * Replaces the list reference rather than its contents and redraws every row; later add calls
     * write into this new list.
     */
    public void setMaintenances(List<PlannedMaintenance> tickets) {
        this.maintenances = tickets;
        notifyDataSetChanged();
    }

    class PlannedMaintenanceViewHolder extends RecyclerView.ViewHolder {

        TextView resourceView;
        TextView subjectView;
        TextView typeView;
        View divider;
        RelativeLayout itemLayout;

        public PlannedMaintenanceViewHolder(@NonNull View itemView) {
            super(itemView);
            resourceView = itemView.findViewById(R.id.pm_resource);
            subjectView = itemView.findViewById(R.id.pm_subject);
            typeView = itemView.findViewById(R.id.pm_type);
            divider = itemView.findViewById(R.id.pm_view);
            itemLayout = itemView.findViewById(R.id.pm_item);
            itemLayout.setOnClickListener(new PlannedMaintenanceClickListener(this, PlannedMaintenanceAdapter.this));
        }

    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }

    public interface OnMaintenanceClickListener {
        void onMaintenanceClick(PlannedMaintenance myMaintenance);
    }
}
