/*
 * Forwards the item at the selected position in the picker's storeAdapter to each
 * ToolsPickerListener. Clearing the selection notifies no one, so listeners keep the last tool.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for tool selection from the picker.
 */
class ToolSelectedListener implements AdapterView.OnItemSelectedListener {

   final InventoryView toolsPicker;

   ToolSelectedListener(InventoryView toolsPicker) {
      this.toolsPicker = toolsPicker;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
      for (ToolsPickerContract.ToolsPickerListener listener : toolsPicker.getListeners()) {
         listener.onToolSelected(toolsPicker.storeAdapter.getItem(position));
      }
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
      // do nothing
   }
}
