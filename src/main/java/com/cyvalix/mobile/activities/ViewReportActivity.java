/*
 * Hosts the report view fragment declared in the layout and gives it the launching intent's extras
 * as arguments. It titles the toolbar with the report name and records a ReportGraphView screen
 * view with the analytics tracker.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.cyvalix.mobile.Fragments.ViewReportFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.ReportsList;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ViewReportActivity extends BaseActivity {
    private String logTag = ViewReportActivity.class.getSimpleName();

    /**
     * Stays empty when the intent carries no reportObj, which leaves the toolbar title blank.
     */
    private String reportName = "";

    ViewReportFragment reportFragment = null;

    /**
     * Activity results go straight to the fragment found in onCreate, so that fragment must
     * already be present in the layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        reportFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_report);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new ViewReportBackListener(this));
        reportFragment = (ViewReportFragment) getSupportFragmentManager().findFragmentById(R.id.vr_fragment);
        Bundle args = getIntent().getExtras();
        // Arguments are set on a fragment the layout has already created, so the fragment sees
        // them only when it reads them after this point.
        reportFragment.setArguments(args);

        if (getIntent().hasExtra("reportObj")) this.reportName = ((ReportsList) getIntent().getParcelableExtra("reportObj")).getReportName();
        setToolbarTitle(this.reportName);

        AppDelegate application = AppDelegate.instance;
        Tracker tracker = application.getTracker();
        tracker.setScreenName("ReportGraphView");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
