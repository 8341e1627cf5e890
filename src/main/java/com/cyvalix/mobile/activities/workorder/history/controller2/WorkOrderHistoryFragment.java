package com.cyvalix.mobile.activities.workorder.history.controller2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.workorder.history.view2.HistoryView;
import com.cyvalix.mobile.activities.workorder.history.view2.HistoryViewImpl;
import com.cyvalix.mobile.tasks.FetchWOActivities;

public class WorkOrderHistoryFragment extends LocaleFragment {

    HistoryView historyView;
    private long workOrderId;

    @Override
    public void Ga() {
        // Runs a fresh fetch before the superclass call. historyView must already exist by then,
        // because the callback uses it.
        loadActivities();
        super.Ga();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built before loadActivities so that ActivitiesLoadCallback finds historyView
        // set.
        historyView = new HistoryViewImpl(LayoutInflater.from(U()), container, N());
        loadActivities();
        j(true);
        return historyView.getRootView();
    }

    @Override
    public void c(Bundle outState) {
        super.c(outState);
        // workOrderId is assigned only here. Before this runs it holds the default 0, so a fetch
        // would send "0".
        workOrderId = S().getLong("workOrderId");
    }

    private void loadActivities() {
        if (networkUtils.isNetworkAvailable()) {
            // The id goes out as a decimal string, for example 1234 becomes "1234", with
            // "Activities" as the second argument.
            new FetchWOActivities(N(), new ActivitiesLoadCallback(this)).execute("" + workOrderId, "Activities");
        } else {
            // Without a network nothing is fetched, and the view keeps whatever list it last
            // showed.
            networkUtils.showNoNetworkMessage(N());
        }
    }

    /**
     * Hides the menu items that this screen does not use
     */
    @Override
    public void b(Menu menu) {
        // findItem results are used without a null check. Every id below must exist in this menu,
        // or setVisible throws NullPointerException.
        MenuItem action = menu.findItem(R.id.wo_scan);
        action.setVisible(false);
        action = menu.findItem(R.id.wo_filter);
        action.setVisible(false);
        action = menu.findItem(R.id.wo_edit);
        action.setVisible(false);
        action = menu.findItem(R.id.wo_add_task);
        action.setVisible(false);
        action = menu.findItem(R.id.inventory_remove);
        action.setVisible(false);
        action = menu.findItem(R.id.cancelSelection);
        action.setVisible(false);
        action = menu.findItem(R.id.removeAllSelected);
        action.setVisible(false);
        super.b(menu);
    }

}
