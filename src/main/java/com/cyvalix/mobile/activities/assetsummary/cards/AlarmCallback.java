/*
 * Handles the common alarm result. It fills the fragment's alarm card with the alarm's duration
 * and name, or removes the card from the container when the result is null.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.CommonAlarm;

class AlarmCallback implements ResultCallback<CommonAlarm> {
    final AssetSummaryFragment fragment;

    AlarmCallback(AssetSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(final CommonAlarm object) {
        if (object != null) {
            fragment.commonAlarmCard.showAlarm(object.getAlarmDurationInSeconds(), object.getAlarmName());
        }
        else {
            // A null result takes the whole card out of the layout instead of leaving it blank.
            fragment.cardsContainer.removeView(fragment.commonAlarmCard.getRootView());
        }
    }
}
