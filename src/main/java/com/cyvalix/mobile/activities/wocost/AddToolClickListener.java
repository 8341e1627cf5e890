/*
 * Relays a click on the picker's add control to every ToolsPickerListener registered on the
 * InventoryView, in the order getListeners returns them.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

/**
 * Listener for add tool option.
 */
class AddToolClickListener implements View.OnClickListener {

   final InventoryView toolsPicker;

   AddToolClickListener(InventoryView toolsPicker) {
      this.toolsPicker = toolsPicker;
   }

   @Override
   public void onClick(View view) {
      for (ToolsPickerContract.ToolsPickerListener listener : toolsPicker.getListeners()) {
         listener.onAddClicked();
      }
   }
}
