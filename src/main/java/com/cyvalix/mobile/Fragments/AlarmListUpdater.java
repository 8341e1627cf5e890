/*
 * Applies a loaded page of alarms to NewAlarmFragment on the main thread, posted by
 * AlarmCallback.onSuccess. It hides the progress bar and advances the page index. When a refresh
 * returns nothing it shows the empty message, and it sets the fragment's reloadPending flag by
 * comparing the page size with a full page of 40.
 */
package com.cyvalix.mobile.Fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.cyvalix.mobile.Constants.LoadMode;
import com.cyvalix.mobile.R;

import java.util.List;

class AlarmListUpdater implements Runnable {
    final AlarmCallback callback;

    final List     alarms;

    AlarmListUpdater(AlarmCallback callback, List alarms) {
        this.callback = callback;
        this.alarms = alarms;
    }

    public void run() {
        // These steps run before the null check, so even a null result advances pageIndex and
        // hides the progress bar.
        this.callback.fragment.hasMore = false;
        ++this.callback.fragment.pageIndex;
        this.callback.fragment.progressBar.setVisibility(View.GONE);
        List result = this.alarms;
        if (result == null) {
        }
        else {
            LoadMode currentMode = this.callback.fragment.refreshType;
            LoadMode refreshMode = LoadMode.REFRESH;
            // The empty message appears only in REFRESH mode; an empty page in any other mode
            // leaves the list visible as it was.
            if (currentMode == refreshMode && this.alarms.size() <= 0) {
                this.callback.fragment.alarmsRecycler.setVisibility(View.GONE);
                this.callback.fragment.noAlarmsText.setVisibility(View.VISIBLE);
                // Only the text depends on getContext() being non-null; the visibility changes above always
                // apply.
                if (this.callback.fragment.getContext() != null) {
                    NewAlarmFragment alarmFragment = this.callback.fragment;
                    TextView emptyText = alarmFragment.noAlarmsText;
                    Resources resources = alarmFragment.getContext().getResources();
                    emptyText.setText(resources.getString(R.string.no_alarms_found));
                }
            }

            // a partial page means every alarm has been loaded
            if (this.alarms.size() < 40
                    && this.alarms.size() > 0) {
                this.callback.fragment.reloadPending = true;
            }

            // A page of exactly 40 is full, so reloadPending is cleared. For example, 25 items set
            // the flag true, 40 set it false, and 0 match neither test and leave it unchanged.
            if (this.alarms.size() == 40) {
                this.callback.fragment.reloadPending = false;
            }
        }
    }
}
