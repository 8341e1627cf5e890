/*
 * Forwards a click to every listener registered on the resource card as onResourceCardAction, with
 * the fixed argument "ResourceCard".
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.view.View;

class ResourceCardActionListener implements View.OnClickListener {
    private final AlarmResourceCard card;
    ResourceCardActionListener(AlarmResourceCard card) { this.card = card; }
    @Override public void onClick(View v) {
        for (ResourceView.ResourceListener listener : card.getListeners()) {
            listener.onResourceCardAction("ResourceCard");
        }
    }
}
