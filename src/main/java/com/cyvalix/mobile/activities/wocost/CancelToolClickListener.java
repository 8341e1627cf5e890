/*
 * Relays a click on the picker's cancel control to every ToolsPickerListener registered on the
 * InventoryView, in the order getListeners returns them.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

/**
 * Listener for cancel tool option.
 */
class CancelToolClickListener implements View.OnClickListener {

   final InventoryView toolsPicker;

   CancelToolClickListener(InventoryView toolsPicker) {
      this.toolsPicker = toolsPicker;
   }

   @Override
   public void onClick(View view) {
      for (ToolsPickerContract.ToolsPickerListener listener : toolsPicker.getListeners()) {
         listener.onCancelClicked();
      }
   }
}
