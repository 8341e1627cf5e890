/*
 * Shows the error state after a failed alarm request. AlarmCallback.onError posts it to the main
 * thread, where it hides the progress bar and sets the no-alarms text from resources. It changes
 * only the text, not the visibility of the text view or the list.
 */
package com.cyvalix.mobile.Fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.cyvalix.mobile.R;

class NoAlarmsRunnable implements Runnable {
    final AlarmCallback callback;

    NoAlarmsRunnable(AlarmCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.fragment.progressBar.setVisibility(View.GONE);

        TextView emptyText = this.callback.fragment.noAlarmsText;
        Resources resources = this.callback.fragment.getContext().getResources();
        emptyText.setText(resources.getString(R.string.no_alarms_found));
    }
}
