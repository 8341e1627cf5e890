package com.cyvalix.mobile.activities.approval.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local receiver the fragment registers for "OFFLINE_SYNC" in onResume and removes in onPause.
 */
class IdleReceiver extends BroadcastReceiver {

    final ApprovalDetailFragment fragment;

    IdleReceiver(ApprovalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
