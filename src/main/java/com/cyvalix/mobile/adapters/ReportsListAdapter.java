/*
 * Backs a RecyclerView of reports, each with a chart icon and a shared last-updated label, and
 * filters them by report name. reports is the list shown and is the object passed in, while
 * allReports is a copy that filter rebuilds reports from. Every row gets the same date text,
 * computed once in the constructor from lastUpdated. The last row gets view type 109, so its
 * holder hides the divider. A tap sends the row's report id to the ItemClickListener.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.ReportsList;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportsListAdapter extends RecyclerView.Adapter<ReportsListAdapter.ReportsListViewHolder> {

    private LayoutInflater inflater = null;
    private ItemClickListener listener = null;
    List<ReportsList> reports;
    List<ReportsList> allReports = new ArrayList<>();
    String dateLabel = "";
    private Context context = null;
    private String label = "Modified";

    public ReportsListAdapter(Context context, List<ReportsList> reports, long lastUpdated) {
        this.reports = reports;
        inflater = LayoutInflater.from(context);
        if (reports != null) {
            allReports.addAll(reports);
        }
        // The label must be read before updateDateLabel runs, because that method builds dateLabel
        // from it; in the other order the default text would be used.
        label = context.getString(R.string.report_modified);
        updateDateLabel(lastUpdated);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return reports != null ? reports.size() : 0;
    }

    public void setClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ReportsListAdapter.ReportsListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_reportslist_item, parent, false);
        return new ReportsListViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Other rows use their own position as the type: with four reports the types are 0, 1, 2
        // and 109.
        if (position == reports.size() - 1) {
            return 109;
        } else {
            return position;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ReportsListViewHolder holder, int position) {
        ReportsList reportsList = reports.get(position);
        String reportName = reportsList.getReportName();
        holder.nameView.setText(reportName);
        holder.detailsView.setText(dateLabel);
        // Stored on the holder so onClick can report it without going back to the list.
        holder.reportId = reportsList.getReportId();
        Drawable drawable = getChartDrawable(reportsList.getType());
        holder.iconView.setImageDrawable(drawable);
    }

    /**
     * Starts with the line icon, which a null or unmatched type keeps. Matching ignores case: the
     * bar, stacked bar and grouped bar types get the bar icon, the area family gets the area icon,
     * and pie and doughnut each get their own.
     */
    private Drawable getChartDrawable(String chartType) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_chart_line);
        if (chartType != null) {
            if (chartType.equalsIgnoreCase(Constants.ChartType.BAR.getType()) || chartType.equalsIgnoreCase(Constants.ChartType.STACKEDBAR.getType()) || chartType.equalsIgnoreCase(Constants.ChartType.GROUPEDBAR.getType())) {
                drawable = context.getResources().getDrawable(R.drawable.ic_chart_bar);
            } else if (chartType.equalsIgnoreCase(Constants.ChartType.AREA.getType()) || chartType.equalsIgnoreCase(Constants.ChartType.AREA_SPLINE.getType()) || chartType.equalsIgnoreCase(Constants.ChartType.AREA_STEP.getType()) || chartType.equalsIgnoreCase(Constants.ChartType.AREA.getType())) {
                drawable = context.getResources().getDrawable(R.drawable.ic_chart_area);
            } else if (chartType.equalsIgnoreCase(Constants.ChartType.PIE.getType())) {
                drawable = context.getResources().getDrawable(R.drawable.ic_chart_piechart);
            } else if (chartType.equalsIgnoreCase(Constants.ChartType.DOUGHNUT.getType())) {
                drawable = context.getResources().getDrawable(R.drawable.ic_chart_doughnut);
            }
        }

        return drawable;
    }

    /**
     * The result is the localized modified label, a space, then lastUpdated formatted with the
     * pattern dd, MMM  yyyy.
     */
    private void updateDateLabel(long lastUpdated) {
        String dateString = AppUtils.INSTANCE.DateFormatter(lastUpdated, "dd, MMM  yyyy");
        this.dateLabel = label + " " + dateString;
    }

    public class ReportsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        TextView detailsView;
        ImageView iconView;
        long reportId = -1;
        View dividerView;

        public ReportsListViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            nameView = itemView.findViewById(R.id.report_list_name);
            detailsView = itemView.findViewById(R.id.report_list_details);
            iconView = itemView.findViewById(R.id.report_chart_icon);
            dividerView = itemView.findViewById(R.id.reportList_divider);
            itemView.setOnClickListener(this);
            // A holder's view type never changes, so the divider is set once here rather than on
            // each bind.
            if (viewType == 109) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The report id is narrowed to int for the listener's third argument; a holder that
            // was never bound sends -1.
            ReportsListAdapter.this.listener.onItemClick(v, getAdapterPosition(), (int) reportId);
        }
    }
    /**
     * Matches the report name against allReports as a case-insensitive substring; an empty query
     * restores every report. Returns true when no rows remain or reports is null, otherwise false,
     * and redraws whenever reports is non-null.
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

                for (ReportsList item : allReports) {
                    if (item.getReportName().toLowerCase().contains(query)) {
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
}
