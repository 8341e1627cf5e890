/*
 * Forwards a click to every listener registered on the resource card as onCardClick, with the
 * fixed argument "ResourceCard".
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.view.View;

class ResourceCardClickListener implements View.OnClickListener {
    private final AlarmResourceCard card;
    ResourceCardClickListener(AlarmResourceCard card) { this.card = card; }
    @Override public void onClick(View v) {
        for (ResourceView.ResourceListener listener : card.getListeners()) {
            listener.onCardClick("ResourceCard");
        }
    }
}
