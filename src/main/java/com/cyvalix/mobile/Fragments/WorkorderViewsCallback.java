/*
 * Result callback that fills the new-workorder fragment's view spinner. onResult hides the
 * progress bar; for a non-empty list, it replaces the spinner's contents with one view display
 * name and stores "false" under the "workorder" key. onStart does nothing.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.util.AppDelegate;

import java.util.List;

class WorkorderViewsCallback implements ResultCallback<List<FView>> {
    final NewWorkorderFragment fragment;

    WorkorderViewsCallback(NewWorkorderFragment newWorkorderFragment) {
        fragment = newWorkorderFragment;
    }

    @Override
    public void onResult(List<FView> viewList) {
        fragment.progressBar.setVisibility(View.GONE);
        if (viewList != null && viewList.size() != 0) {
            // The display name of the fragment's current view is looked up under the workorder
            // module. When none is found, the first returned view becomes current, and its display
            // name is shown.
            String viewName = fragment.viewHelper.getViewDisplayNameForModule(fragment.viewName,
                    "workorder");
            if (fragment.networkUtils.isEmptyString(viewName)) {
                if (viewList.size() > 0) {
                    FView view = viewList.get(0);
                    fragment.viewName = view.getName();
                    viewName = view.getDisplayName();
                } else {
                    viewName = fragment.viewName;
                }
            }
            fragment.spinnerAdapter.clear();
            fragment.spinnerAdapter.add(viewName);
            fragment.spinnerAdapter.notifyDataSetChanged();
            AppDelegate.instance.storeValue("workorder",
                    "false");
        }
    }

    @Override
    public void onStart() {
    }
}
