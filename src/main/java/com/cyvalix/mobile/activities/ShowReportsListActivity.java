/*
 * Loads the reports of one folder through ReportsApi and shows them, with a search view wired to
 * SearchQueryListener. setReports fills reportsList, rebuilds the adapter and switches between the
 * list card and the no-data text. openReport passes both the report and its folder on to the
 * viewer.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.ReportsListAdapter;
import com.cyvalix.mobile.api.ReportsApi;
import com.cyvalix.mobile.modelClasses.Reports;
import com.cyvalix.mobile.modelClasses.ReportsList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the reports of the folder passed as "reportObj" (a Reports), with a search box; a tap
 * opens the report in ViewReportActivity.
 */
public class ShowReportsListActivity extends BaseActivity {

    Reports folder;
    List<ReportsList> reportsList = new ArrayList<>();
    ReportsListAdapter adapter;
    RecyclerView reportsView;
    TextView noDataText;
    View listCard;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_reports_list);
        folder = getIntent().getParcelableExtra("reportObj");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, folder != null ? folder.getHeaderName() : getString(R.string.reports));
        toolbar.setNavigationOnClickListener(new ShowReportsBackClickListener(this));
        noDataText = findViewById(R.id.tv_no_reports);
        listCard = findViewById(R.id.reports_card);
        progressBar = findViewById(R.id.pb_reports);
        reportsView = findViewById(R.id.rv_reports);
        reportsView.setLayoutManager(new LinearLayoutManager(this));
        SearchView searchView = findViewById(R.id.reports_search_view);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        // Without a folder nothing is requested, and setReports(null) shows the empty state at
        // once.
        if (folder == null) {
            setReports(null);
        } else if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            progressBar.setVisibility(View.GONE);
        } else {
            ReportsApi.loadReports(folder.getId(), new ShowReportsLoadCallback(this));
        }
    }

    final void setReports(List<ReportsList> reports) {
        progressBar.setVisibility(View.GONE);
        // The list is cleared and refilled in place rather than replaced, so the same list object
        // is kept across loads.
        reportsList.clear();
        if (reports != null) {
            reportsList.addAll(reports);
        }
        // A fresh adapter is made on each call. The folder's modified time is passed along, or 0
        // when there is no folder.
        adapter = new ReportsListAdapter(this, reportsList, folder != null ? folder.getModifiedTime() : 0);
        adapter.setClickListener(new ReportsItemListener(this));
        reportsView.setAdapter(adapter);
        // Exactly one of the two views is shown: an empty or null result shows the text, anything
        // else shows the list.
        noDataText.setVisibility(reportsList.isEmpty() ? View.VISIBLE : View.GONE);
        listCard.setVisibility(reportsList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    final void openReport(ReportsList report) {
        Intent intent = new Intent(this, ViewReportActivity.class);
        intent.putExtra("reportObj", report);
        intent.putExtra("reportObjFolder", folder);
        startActivity(intent);
    }
}
