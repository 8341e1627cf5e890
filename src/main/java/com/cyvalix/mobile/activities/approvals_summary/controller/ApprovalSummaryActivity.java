/*
 * Shows the summary of one approval record. onCreate builds the summary view and registers for its
 * events, then readIntent picks the record id and launch flags from one of four intent shapes and
 * requests the summary from the server. ApprovalSummaryCallback stores the returned approval on
 * this activity and calls populateView on the main thread, which fills an argument bundle and
 * hands it to the view. The package-private fields are the state shared with that callback and
 * with FinishOnClickListener.
 */
package com.cyvalix.mobile.activities.approvals_summary.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.approval.summary.ApprovalSummaryView;
import com.cyvalix.mobile.activities.approval.summary.ApprovalSummaryViewImpl;
import com.cyvalix.mobile.api.WorkorderApi3;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class ApprovalSummaryActivity extends BaseActivity implements ApprovalSummaryView.SummaryEvents {

    /**
     * Shared with ApprovalSummaryCallback so that its view updates run on the main looper,
     * whatever thread delivers the response.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    String moduleName;
    long workOrderId;
    boolean isFromNotification;
    boolean isNewWorkorder;
    boolean isOffline;
    /**
     * Null until the intent carries it or the summary response arrives; populateView passes
     * nothing to the view while it stays null.
     */
    Approvals approvals;
    /**
     * -1 stands for no local row; only the new-workorder launch sets a real value, from
     * "wo_row_id".
     */
    long approvalRowId=-1;
    ApprovalSummaryView approvalView;
    private HashMap<Integer, String> tabTitles;
    private String viewName;
    Bundle args;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The view must exist and have its listener before readIntent runs, because readIntent
        // starts the request whose callback shows and hides progress on approvalView.
        approvalView = new ApprovalSummaryViewImpl(LayoutInflater.from(this), null, this);
        approvalView.registerListener(this);
        setContentView(approvalView.getRootView());
        readIntent();
        Tracker t = AppDelegate.instance.getTracker();
        t.setScreenName("ApprovalsSummary");
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Branches are tried in order, so a "module_name" extra wins over "isNewWorkorder", which wins
     * over a data URI; the last branch expects an "approvals_pojo" parcel in the extras.
     */
    private void readIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if(extras != null && extras.get("module_name") != null) {
            // summary_id may arrive as any type and its string form is parsed, so an extra of 42
            // or "42" both give 42; a non-numeric value throws NumberFormatException.
            workOrderId = Long.parseLong(extras.get("summary_id").toString());
            moduleName = extras.get("module_name").toString();
            isFromNotification = true;
            isNewWorkorder = false;
            isOffline = false;
            approvalRowId =-1;
            Log.e("Notification area", String.valueOf(workOrderId));
        }else if(extras != null && extras.get("isNewWorkorder") != null){
            workOrderId = extras.getLong("woId");
            approvals = extras.getParcelable("approvals_pojo");
            moduleName = "approval";
            isNewWorkorder = extras.getBoolean("isNewWorkorder");
            isFromNotification = false;
            isOffline = extras.getBoolean("isOffline");
            approvalRowId = extras.getLong("wo_row_id");

        }else if(getIntent().getDataString() != null){
            String url = getIntent().getDataString();
            // The id is the last path segment of the launch URI, so a link ending in /approval/42
            // gives 42.
            workOrderId = Long.valueOf(getIntent().getData().getLastPathSegment());
            moduleName = "approval";
            isFromNotification = true;
            isNewWorkorder = false;
            isOffline = false;
            approvalRowId = -1;
            Log.e("dyanmicLink", String.valueOf(workOrderId));

        }else {
            approvals = extras.getParcelable("approvals_pojo");
            workOrderId = approvals.getId();
            moduleName = "approval";
            isNewWorkorder = false;
            isOffline = false;
            approvalRowId = -1;
        }
        viewName="requested";
        if (extras != null && extras.containsKey("viewName"))
        {
            viewName=extras.getString("viewName");
        }
        // Every branch knows the record's id: the summary is fetched for each of them.
        loadApproval();

    }

    private void loadApproval() {
        WorkorderApi3.getApprovalSummary(workOrderId+"", ApprovalSummaryActivity.this, new ApprovalSummaryCallback(this));
    }

    /**
     * Runs on the main thread, called by ApprovalSummaryCallback once the approval has been
     * stored.
     */
    final void populateView()
    {
        // An approval with an empty subject and site id -1 is taken as one the user may not view;
        // the dialog opens, and the summary below is still passed to the view.
        if(approvals != null && utils.isEmptyString(approvals.getSubject()) && approvals.getSiteId() == -1)  {
            showNoAuthDialog();
        }
        // The bundle is rebuilt on every call and carries the launch flags to the summary view;
        // moduleName is always sent as "approval", and the asset fields as empty values.
        args = new Bundle();
        args.putLong("workOrderId", workOrderId);
        args.putString("moduleName", "approval");
        args.putBoolean("isFromNotification", isFromNotification);
        args.putParcelable("APPROVAL_POJO", approvals);
        args.putBoolean("isNewWorkorder", isNewWorkorder);
        args.putBoolean("isOffline", isOffline);
        args.putLong("wo_row_id", approvalRowId);
        args.putString("module", "ticketnotes");
        args.putLong("assetId", -1);
        args.putString("assetName", null);
        args.putString("viewName", viewName);
        tabTitles = new HashMap<>();
        tabTitles.put(0, "Overview");
        if(approvals != null) {
            approvalView.showSummary(tabTitles, args, approvals);
        }

    }


    /**
     * Not cancelable, so the OK button, which finishes the activity through FinishOnClickListener,
     * is the only way to close it.
     */
    private void showNoAuthDialog(){
        final AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(this);
        mAlertDialogBuilder.setTitle(getResources().getString(R.string.no_auth));
        mAlertDialogBuilder
                .setMessage(getResources().getString(R.string.no_wo_view_auth))
                .setPositiveButton(getResources().getString(R.string.ok),
                        new FinishOnClickListener(this));
        mAlertDialogBuilder.setCancelable(false);
        mAlertDialogBuilder.show();
    }
}
