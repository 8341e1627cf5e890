/*
 * Result callback that loads the asset module's views into the fragment's view spinner. onStart
 * hides the asset list and shows the progress bar, and onResult reverses that before doing
 * anything else. For a non-empty result it settles on a view name, writes it to both viewName and
 * selectedViewName, and replaces the spinner's contents with one display entry. A null or empty
 * list only restores visibility and leaves the spinner and stored value unchanged.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.DbHelper;

import java.util.List;

class ModuleViewsCallback implements ResultCallback<List<FView>> {
    final AssetFragment fragment;

    ModuleViewsCallback(AssetFragment assetFragment) {
        fragment = assetFragment;
    }

    @Override
    public void onStart() {
        fragment.assetList.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(List<FView> views) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.assetList.setVisibility(View.VISIBLE);

        if (views != null && views.size() != 0) {
            // A view name already set on the fragment wins; only when it is empty does the first
            // returned view's name become current.
            if (fragment.util.isEmptyString(fragment.viewName)) {
                if (views.size() >= 1) {
                    fragment.viewName = views.get(0).getName();
                }
            }
            String viewName = fragment.viewName;
            fragment.selectedViewName = viewName;
            // The database lookup can return an empty name, and then the raw view name is shown
            // instead.
            String viewDisplayName = DbHelper.INSTANCE
                    .getViewDisplayNameForModule(viewName, "asset");
            if (fragment.util.isEmptyString(viewDisplayName)) {
                viewDisplayName = fragment.viewName;
            }
            fragment.viewAdapter.clear();
            fragment.viewAdapter.add(viewDisplayName);
            fragment.viewAdapter.notifyDataSetChanged();

            // Only the first spinner item is selected, and only when a toolbar exists and the
            // fragment was not opened through a deep link.
            if (fragment.toolbar != null && !fragment.isDeepLink && fragment.viewAdapter != null && !fragment.viewAdapter.isEmpty()) {
                fragment.viewSpinner.setSelection(0);
            }
            // "false" is stored under the "asset" key only after a non-empty result, so an empty
            // or failed load leaves the previous value in place.
            AppDelegate.instance.storeValue("asset",
                    "false");
        }
    }
}
