/*
 * Shows an asset's activity history and filters it by type. onCreate reads the asset id from the
 * fragment arguments. onCreateView builds the view and a main-thread handler, registers as the
 * view's filter listener and starts the load. ActivityLoadCallback posts tasks to that handler,
 * and UpdateListTask keeps the full list in the activities field. onFilterSelected later filters
 * that same list.
 */
package com.cyvalix.mobile.activities.workorder.history.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity;
import com.cyvalix.mobile.activities.assetsummary.controller.Refreshable;
import com.cyvalix.mobile.activities.workorder.history.view.ActivityHistoryView;
import com.cyvalix.mobile.activities.workorder.history.view.ActivityHistoryViewImpl;
import com.cyvalix.mobile.api.AssetApi;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.WOActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryFragment extends LocaleFragment implements Refreshable, ActivityHistoryView.FilterListener {
    /**
     * Holds the full, unfiltered result of the last non-empty load, as filled in by
     * UpdateListTask.
     */
    List<WOActivity> activities = new ArrayList<>();
    Handler handler;
    ActivityHistoryView presenter;
    LayoutInflater inflater;
    Asset asset;
    String assetId;
    long assetIdValue;

    @Override
    public void onFilterSelected(int type) {
        List<WOActivity> filteredActivities = new ArrayList<>();
        // a type of -1 selects every activity
        for (WOActivity activity : this.activities) {
            if (activity.getType() == type || type == -1) {
                // The view gets copies, so the copies it shows are separate objects from the
                // master list.
                filteredActivities.add(this.copyActivity((activity)));
            }
        }
        this.presenter.showActivities(filteredActivities);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        readArguments();
    }

    @Override
    public void refresh() {
        // The activities are requested again before the base class refresh runs.
        loadActivities();
        super.refreshData();
    }

    private void loadActivities() {

        // Without a network no request is made and no callback fires, so the progress bar is left
        // as it was.
        if (networkUtils.isNetworkAvailable()) {
            AssetApi.getAssetActivities(getActivity(), assetId, new ActivityLoadCallback(this));
        } else
            networkUtils.showNoNetworkMessage(getActivity());

    }

    private void readArguments() {
        asset = getArguments().getParcelable(AssetSummaryActivity.ASSET_OBJ_KEY);
        assetId = getArguments().getString(AssetSummaryActivity.ASSET_ID_KEY);
        // An id such as "asset_57" becomes "57", and assetIdValue becomes 57. An id without "_" is
        // kept unchanged. A part after "_" that is not a number makes Long.valueOf throw.
        if (assetId != null && !assetId.equals("") && assetId.contains("_")) {

            assetId = assetId.split("_")[1];
            Log.e("Asset Id ", assetId);
            assetIdValue = Long.valueOf(assetId);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        this.inflater = inflater;

        // The handler must exist before loadActivities, because the callback posts every result
        // through it.
        handler = new Handler(Looper.getMainLooper());
        presenter = new ActivityHistoryViewImpl(LayoutInflater.from(this.getContext()), container, this.getActivity());
        presenter.registerListener(this);
        loadActivities();
        View view = presenter.getRootView();

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Builds a new WOActivity from the same six fields.
     */
    WOActivity copyActivity(WOActivity activity) {
        WOActivity act = new WOActivity(activity.getId(), activity.getUserId(), activity.getTime(), activity.getType(), activity.getMessage(), activity.getInfo());
        return act;
    }
}
