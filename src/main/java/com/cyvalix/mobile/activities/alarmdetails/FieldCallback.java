/*
 * Reports a reading-field lookup to the details card: a loading indicator while it runs, then the
 * field's display name as threshold text when a field is returned.
 */
package com.cyvalix.mobile.activities.alarmdetails;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Field;

class FieldCallback implements ResultCallback<Field> {
    final AlarmDetailFragment owner;

    FieldCallback(AlarmDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.detailsCardView.showLoading();
    }

    @Override
    public void onResult(Field field) {
        owner.detailsCardView.hideLoading();
        if (field != null) {
            owner.detailsCardView.setThresholdText(field.getDisplayName());
        }
    }
}
