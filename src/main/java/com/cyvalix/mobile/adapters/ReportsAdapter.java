/*
 * Backs a RecyclerView of report entries and filters them by header name. It keeps two lists:
 * reports is the list shown and is the object handed in, while allReports is a separate copy that
 * filter rebuilds reports from. The first row, the last row and the rest get distinct view type
 * codes, so the last row can hide its divider. gridMode picks the layout and decides whether the
 * modified date is shown.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Reports;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ReportViewHolder> {

    private LayoutInflater inflater = null;
    private ItemClickListener listener = null;
    List<Reports> reports;
    /**
     * Copy of every report, refilled by the constructor and setReports; filter reads it and never
     * changes it.
     */
    List<Reports> allReports= new ArrayList<>();
    boolean gridMode = true;
    private String modifiedLabel = "Modified";
    private Context context = null;

    public ReportsAdapter(Context context, List<Reports> reports, boolean isGridMode) {
        this.reports = reports;
        inflater = LayoutInflater.from(context);
        this.gridMode = isGridMode;
        modifiedLabel = context.getString(R.string.report_modified);
        if (reports!=null){

            allReports.addAll(reports);
        }
        this.context = context;
    }

    /**
     * Changes only the flag: holders already created keep their layout and divider setting until
     * new ones are made.
     */
    public void setGridMode(boolean isGridMode) {
        this.gridMode = isGridMode;
    }

    @Override
    public int getItemCount() {
        return reports != null ? reports.size() : 0;
    }
    public List<Reports> getReports() {
        return reports;
    }

    /**
     * The copy is refilled before the list is adopted; no redraw is notified here.
     */
    public void setReports(List<Reports> reports) {
        allReports.clear();
        allReports.addAll(reports);
        this.reports = reports;
    }
    @NonNull
    @Override
    public ReportsAdapter.ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = R.layout.reports_grid_item;
        if (gridMode) {
            layout = R.layout.list_report_item;
        }
        View view = inflater.inflate(layout, parent, false);
        return new ReportViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // With five reports, position 0 gets 101, position 4 gets 102 and positions 1 to 3 get
        // 103; a single report gets 101, because the first check wins.
        int viewType = 103;
        if (position == 0) {
            viewType = 101;
        } else if (position == reports.size() - 1) {
            viewType = 102;
        }
        return viewType;
    }

    public void setClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        Reports report = reports.get(position);
        holder.position = position;
        String name = report.getHeaderName();
        holder.nameView.setText(name);
        if (gridMode) {
            String dateString = AppUtils.INSTANCE.DateFormatter(report.getModifiedTime(), "dd, MMM  yyyy");
            holder.detailsView.setText(modifiedLabel + " " + dateString);
        }
    }
    /**
     * Rebuilds reports from allReports by a case-insensitive substring match on the header name,
     * or restores every report for an empty query, then redraws. Returns true when nothing is
     * shown, including when reports is null.
     */
    public boolean filter(String query) {
        if (reports==null){

            return true;
        }else {

            reports.clear();
            if (query.isEmpty()) {
                reports.addAll(allReports);

            } else {

                query=query.toLowerCase();

                for (Reports item : allReports) {
                    if (item.getHeaderName().toLowerCase().contains(query)) {
                        reports.add(item);
                    }
                }
            }

            if (reports.size() <= 0) {
                notifyDataSetChanged();
                return true;
            } else {
                notifyDataSetChanged();
                return false;
            }
        }

    }
    public class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        TextView detailsView;
        View dividerView;
        int position = RecyclerView.NO_POSITION;

        public ReportViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            nameView = itemView.findViewById(R.id.report_list_name);

            dividerView = itemView.findViewById(R.id.report_divider);
            // detailsView is looked up only in gridMode, the only mode in which onBindViewHolder
            // fills it; in that mode the last row, type 102, hides its divider.
            if (gridMode) {
                detailsView = itemView.findViewById(R.id.report_list_details);
                if (viewType == 102) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes both the current adapter position and the position stored at the last bind.
            ReportsAdapter.this.listener.onItemClick(v, getAdapterPosition(), position);
        }
    }
}
