/*
 * Handles the response to a work order list request. onStart refreshes the empty view for fresh
 * and refresh loads. onSuccess parses the page, advances pageNumber, and records the page's ids
 * and the sync time. On the database write executor it then stores the list, sets pendingLoad from
 * the page size and fetches tasks. When the insert completes, WorkorderListUpdateRunnable is
 * posted to the UI thread.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

class WorkorderFetchCallback implements ResponseCallback<String> {
    final NewWorkorderFragment fragment;
    WorkorderFetchCallback(NewWorkorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Log.e("workorderTime", "onStart: " + System.currentTimeMillis());
        if (fragment.fetchMode == Constants.LoadMode.REFRESH ||
                fragment.fetchMode == Constants.LoadMode.FRESH) {
            fragment.updateEmptyView();
        }
    }

    @Override
    public void onSuccess(String result) {
    try {
        fragment.reloadRequired = false;
        fragment.pageNumber++;
        Log.e("workorderTime", "getRequest: " + System.currentTimeMillis());
        List list;
        list = fragment.listParamsBuilder.parseNewWorkOrderList(result, fragment.viewName);
        Log.d("NewWorkorderFragment", "onSuccess: result size is : " + list.size());
        // After this loop, taskIds holds only this page's work order ids, as strings.
        fragment.taskIds.clear();
        for (int i = 0; i < list.size(); i++)
            fragment.taskIds.add(String.valueOf(((Workorder) list.get(i)).getId()));
        fragment.viewHelper.insertLastSyncModuleTime("workorder", System.currentTimeMillis());
        LocalNewDatabase.databaseWriteExecutor.execute(() -> {
            fragment.viewHelper.insertWorkorderList(list, fragment.viewName, fragment.fetchMode, success -> {
                fragment.noResults = true;
                // The list update is posted through runOnUiThread and skipped when getActivity
                // returns null, that is, when the fragment has no host.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new WorkorderListUpdateRunnable(this, list));
                }
            });
            // A 40-row page counts as full. Exactly 40 rows set pendingLoad to false, and fewer
            // set it to true; for example, 25 rows give true. More than 40 rows leave it
            // unchanged.
            if (list.size() == 40)
                fragment.pendingLoad = false;
            else if (list.size() < 40) {
                fragment.pendingLoad = true;
            }

            fragment.fetchWorkorderTasks();
        });
        Log.e("workorderTime", "getRequestEnd: " + System.currentTimeMillis());
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    @Override
    public void onError(ErrorType error) {

    }
}
