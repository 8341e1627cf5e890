/*
 * Contract for the resource card: bind a WoResource and an Alarm, toggle the loading indicator and
 * location rows, and report card clicks and actions to ResourceListener.
 */
package com.cyvalix.mobile.activities.alarmcards;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.WoResource;

public interface ResourceView extends BaseView<ResourceView.ResourceListener> {
    void setResource(WoResource assignToResource);

    void setAlarm(Alarm alarm);

    void showLoading();

    void hideLoading();

    void toggleLocationRows();


    public interface ResourceListener {
        void onCardClick(String argument);

        void onResourceCardAction(String resourceArgument);
    }
}
