/*
 * Rewrites the chronometer text on each tick with the card's formatElapsed. It measures time since
 * the chronometer base, so the count continues from the duration that was set.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.os.SystemClock;
import android.widget.Chronometer;

// ---- Chronometer tick: updates display ----
class DurationTickListener implements Chronometer.OnChronometerTickListener {
    private final AlarmDurationCard card;
    DurationTickListener(AlarmDurationCard card) { this.card = card; }
    @Override public void onChronometerTick(Chronometer chronometer) {
        long elapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
        chronometer.setText(card.formatElapsed(elapsed));
    }
}
