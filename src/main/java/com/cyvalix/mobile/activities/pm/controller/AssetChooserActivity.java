/*
 * Lists the resources of one planned maintenance and executes it for a chosen resource. onCreate
 * builds the chooser view, reads the pmId and pmTitle extras, and starts PmResourcesTask when an
 * id is present; AssetChooserCallback then fills the view. When the view reports a chosen
 * resource, onExecute sends a JSON request through PmExecutor.
 */
package com.cyvalix.mobile.activities.pm.controller;

import com.cyvalix.mobile.util.AppUtils;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.pm.helper.PmExecutor;
import com.cyvalix.mobile.activities.pm.view.PmResourceChooserView;
import com.cyvalix.mobile.activities.pm.view.PmResourceView;
import com.cyvalix.mobile.tasks.PmResourcesTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetChooserActivity extends BaseActivity implements PmResourceView.ExecuteListener {
    long pmId;
    String pmTitle;
    PmResourceView assetView;

    private PmResourcesTask resourcesTask;

    private PmExecutor api;


    /**
     * Nothing loads without network. A call made while the task is still running is ignored, so at
     * most one load runs at a time.
     */
    private void loadResources() {
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            AppUtils.INSTANCE.showNoNetworkMessage(this);
            return;
        }
        if (AppUtils.INSTANCE.isTaskRunning(resourcesTask)) {
            return;
        }

        resourcesTask = new PmResourcesTask(this, new AssetChooserCallback(this));
        resourcesTask.execute("" + pmId);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new PmExecutor(this);
        assetView = new PmResourceChooserView(LayoutInflater.from(this), null, this);
        assetView.registerListener(this);
        setContentView(this.assetView.getRootView());

        // -1 marks a missing id, and in that case no resources are requested.
        pmId = getIntent().getLongExtra("pmId", -1);
        pmTitle = getIntent().getStringExtra("pmTitle");

        if (pmId != -1) {
            loadResources();
        }
    }

    @Override
    public void onExecute(long pmResourceId) {
        // Example body: {"pmId":12,"resourceId":4,"isInclude":true}. If a put fails, the trace is
        // printed and the partly filled object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pmId", pmId);
            jsonObject.put("resourceId", pmResourceId);
            jsonObject.put("isInclude", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.execute(jsonObject.toString());
    }
}
