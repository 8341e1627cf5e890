/*
 * Contract for a work-order count card: toggle loading, set or bind its count and label, and
 * report clicks by type key.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.common.BaseView;

public interface WoCountView extends BaseView<WoCountView.WoCountListener> {

    void showLoading();

    void setCount(String count);

    void bind(String woType, String content, String value, String type, boolean isAlarm);

    void hideLoading();

    public interface WoCountListener {
        void onCardClick(String type);
    }
}
