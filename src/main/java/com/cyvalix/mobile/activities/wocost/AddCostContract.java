package com.cyvalix.mobile.activities.wocost;

import com.cyvalix.mobile.common.BaseView;

/**
 * AddCostContract will list all the methods that you can call on a custom cost dialog view.
 */
public interface AddCostContract extends BaseView<AddCostContract.AddCostCallback> {
   /**
    * Callback interface that will let you know if a cost has
    * been added by the user via the dialog.
    */
   interface AddCostCallback {
      /**
       * costType gets the trimmed custom name and cost gets the trimmed text. Both are non-empty,
       * and cost is never checked as a number.
       */
      void onCostAdded(String costType, String cost);
   }
}
