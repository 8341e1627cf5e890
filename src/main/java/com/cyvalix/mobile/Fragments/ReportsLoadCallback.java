/*
 * Receives the report folder request and applies each stage to ReportsFragment through
 * owner.mainHandler, so every view change runs on the main looper. onStart hides the list and
 * empty text and shows the progress bar unless a pull-to-refresh is already showing. onSuccess
 * stores the list and either shows it sorted or shows the empty state. onError keeps whatever was
 * loaded before.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Reports;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

class ReportsLoadCallback implements ResponseCallback<List<Reports>>{
    final ReportsFragment owner;
    ReportsLoadCallback(ReportsFragment fragment){
        owner = fragment;
    }
    @Override
    public void onStart() {
        owner.mainHandler.post(()->{
            // During a pull-to-refresh, the header part stays visible and the swipe indicator
            // serves as progress instead of the bar.
            if (!owner.swipeRefresh.isRefreshing()) {
                owner.part1View.setVisibility(View.GONE);
                owner.progressBar.setVisibility(View.VISIBLE);
            }
            owner.cardView.setVisibility(View.GONE);
            owner.emptyText.setVisibility(View.GONE);
        });
    }

    @Override
    public void onSuccess(List<Reports> obj) {
        owner.mainHandler.post(()->{
            // The whole update is skipped when owner.getContext() is null.
            if (owner.getContext() != null) {
                owner.toolbar.setTitle(owner.getString(R.string.reports));
                owner.navSpinner.setVisibility(View.GONE);
                // owner.reports ends up as obj itself, so the in-place sort in updateReports
                // reorders the list that was passed in.
                owner.reports = new ArrayList<>();
                owner.reports = obj;
                owner.progressBar.setVisibility(View.GONE);
                owner.stopRefreshing();
                // A null or empty result hides the card and the menu items and shows the "no
                // reports found" text.
                if (owner.reports!= null && owner.reports.size() > 0) {
                    owner.setContentVisible(true);
                    owner.updateReports(owner.reports, true);
                } else {
                    owner.setContentVisible(false);
                }
            }
        });
    }

    @Override
    public void onError(ErrorType errorType) {
        // An error keeps the previously loaded reports list unchanged and shows it again, or the
        // empty text when there is none, with a toast. A pull-to-refresh stops turning. Nothing is
        // shown once the fragment has left its activity.
        owner.mainHandler.post(()->{
            if (owner.getContext() == null) {
                return;
            }
            owner.progressBar.setVisibility(View.GONE);
            owner.stopRefreshing();
            if (owner.reports != null && owner.reports.size() > 0) {
                owner.setContentVisible(true);
            } else {
                owner.emptyText.setVisibility(View.VISIBLE);
            }
            Toast.makeText(owner.getActivity(), errorType.getDescription(), Toast.LENGTH_SHORT).show();
        });
    }
}
