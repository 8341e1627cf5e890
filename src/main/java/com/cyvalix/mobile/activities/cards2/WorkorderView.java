package com.cyvalix.mobile.activities.cards2;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.Map;

/**
 * Contract for the work-order card: the record, a map from status id to name, and its timer.
 */
public interface WorkorderView extends BaseView<CardListener> {

    void showWorkorder(Workorder workorder, boolean isOffline);

    void showStatusMap(Map<Long, String> moduleStatusMap);

    void startTimer();

    void stopTimer();

}
