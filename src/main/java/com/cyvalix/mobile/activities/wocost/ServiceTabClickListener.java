/*
 * Marks the service tab active by giving it the underline drawable and the bold typeface while
 * resetting the other three tabs, then passes 4 to every CostUpdateListener's onTabSelected.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

import com.cyvalix.mobile.R;

/**
 * Listener for service tab click on work order summary page.
 */
class ServiceTabClickListener implements View.OnClickListener {

   final CostTabsCard card;

   ServiceTabClickListener(CostTabsCard costTabsCard) {
       card = costTabsCard;
   }

   @Override
   public void onClick(View view) {
       // Every tab is reset on each click, so exactly one underline remains, whichever tab was
       // active before.
       card.itemText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
       card.toolsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
       card.labourText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
       card.serviceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.horiz_line);
       card.labourText.setTypeface(card.regularTypeface);
       card.itemText.setTypeface(card.regularTypeface);
       card.toolsText.setTypeface(card.regularTypeface);
       card.serviceText.setTypeface(card.boldTypeface);
       // Listeners are told only after the restyle, so the strip already shows the new choice.
       for (CostUpdateView.CostUpdateListener listener : card.getListeners()) {
           listener.onTabSelected(4);
       }
   }
}
