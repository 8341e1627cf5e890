/*
 * Notifies each ShowMoreListener of the card, passing the alarm type fixed at construction and the
 * count text last stored by the card's setCount.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {
    private final AlarmReadingsCard<?> card;
    private final String alarmType;
    ShowMoreClickListener(AlarmReadingsCard<?> card, String type) {
        this.card = card;
        this.alarmType = type;
    }
    @Override public void onClick(View view) {
        for (AlarmReadingsView.ShowMoreListener listener : card.getListeners()) {
            listener.onShowMoreClick(alarmType, card.countValue);
        }
    }
}
