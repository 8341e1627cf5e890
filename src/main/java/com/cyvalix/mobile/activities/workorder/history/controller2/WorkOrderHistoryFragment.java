/*
 * Hosts the work-order activity history screen: it builds a HistoryViewImpl as its view, reads the
 * work-order id from its arguments, and starts a FetchWOActivities request whose
 * ActivitiesLoadCallback writes back into historyView. onCreate must run before loading so the id
 * is set. onCreateView must run before results arrive so historyView is not null. A fetch starts
 * both from onCreateView and from every onResume, so the first display starts two requests.
 */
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
    public void onResume() {
        loadActivities();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        historyView = new HistoryViewImpl(LayoutInflater.from(getContext()), container, getActivity());
        loadActivities();
        setHasOptionsMenu(true);
        return historyView.getRootView();
    }

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
        // Requires arguments, and they should carry a long under workOrderId; Bundle.getLong
        // returns 0 when that key is absent.
        workOrderId = getArguments().getLong("workOrderId");
    }

    private void loadActivities() {
        if (networkUtils.isNetworkAvailable()) {
            // The id is sent as a decimal string, so 1234 becomes "1234"; with no network only a
            // message is shown and the list keeps its previous contents.
            new FetchWOActivities(getActivity(), new ActivitiesLoadCallback(this)).execute("" + workOrderId, "Activities");
        } else {
            networkUtils.showNoNetworkMessage(getActivity());
        }
    }

    /**
     * Hides the menu items that this screen does not use
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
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
        super.onPrepareOptionsMenu(menu);
    }

}
