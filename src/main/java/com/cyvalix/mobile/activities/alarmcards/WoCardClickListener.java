package com.cyvalix.mobile.activities.alarmcards;

import android.view.View;

/**
 * One instance serves the button, the image and the whole card. Every click hands the card's key
 * to each registered listener through onCardClick.
 */
class WoCardClickListener implements View.OnClickListener {

    final WoCard owner;
    final String key;

    WoCardClickListener(WoCard owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onClick(View v) {

        for (AlarmAckView.AckListener listener : owner.getListeners()) {
            listener.onCardClick(key);
        }
    }
}
