/*
 * Inflates the alarm-history tab layout and stacks views added by callers into a vertical
 * container, each at full width with a bottom margin. Adding a view swaps the no-data layout for
 * the data layout. A separate progress bar is shown or hidden on request.
 */
package com.cyvalix.mobile.activities.alarmhistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;

public class AlarmHistoryTabViewImpl extends BaseListenableView<AlarmHistoryTabView.AlarmHistoryTabEvents> implements AlarmHistoryTabView {

    ProgressBar progressBar;
    View noDataLayout;
    View dataLayout;
    LinearLayout baseLayout;

    public AlarmHistoryTabViewImpl(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_alarm_history_tab, container, false);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        noDataLayout = findView(R.id.noDataLayout);
        dataLayout = findView(R.id.dataLayout);
        baseLayout = (LinearLayout) findView(R.id.baseLayout);
        onViewAttached(view);
    }

    @Override
    public void addTabView(View v, boolean isNeedScroll) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, not dp: 80 at the bottom when isNeedScroll is set, otherwise 20.
        params.setMargins( 0, 0, 0,  isNeedScroll ? 80 : 20);

        // A view tagged "Alarm_RCA", in any letter case, also gets 10-pixel side margins; tags
        // must be Strings for this cast.
        if (v.getTag() != null && ((String) v.getTag()).equalsIgnoreCase("Alarm_RCA")) {
            params.setMargins( 10, 0, 10, isNeedScroll ? 80 : 20);
        }
        baseLayout.addView(v, params);
        noDataLayout.setVisibility(View.GONE);

        if (!dataLayout.isShown()) {
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
