/*
 * Marks the labour tab active by giving it the underline drawable and the bold typeface while
 * resetting the other three tabs, then passes 3 to every CostUpdateListener's onTabSelected.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

import com.cyvalix.mobile.R;

/**
 * Listener for labour tab click on work order summary page.
 */
class LabourTabClickListener implements View.OnClickListener {

   final CostTabsCard card;

   LabourTabClickListener(CostTabsCard costTabsCard) {
       card = costTabsCard;
   }

   @Override
   public void onClick(View view) {
       // Every tab is reset on each click, so exactly one underline remains, whichever tab was
       // active before.
       card.itemText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
       card.toolsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
       card.labourText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.horiz_line);
       card.serviceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
       card.labourText.setTypeface(card.boldTypeface);
       card.itemText.setTypeface(card.regularTypeface);
       card.toolsText.setTypeface(card.regularTypeface);
       card.serviceText.setTypeface(card.regularTypeface);
       // Listeners are told only after the restyle, so the strip already shows the new choice.
       for (CostUpdateView.CostUpdateListener listener : card.getListeners()) {
           listener.onTabSelected(3);
       }
   }
}
