package com.cyvalix.mobile.activities.wocost;

import com.cyvalix.mobile.common.BaseView;

/**
 * ToolsPickerContract is the contract interface that define what
 * methods should be implemented when trying to implement the related view and
 * its behavior.
 */
public interface ToolsPickerContract extends BaseView<ToolsPickerContract.ToolsPickerListener> {
   /**
    * These events come from InventoryView's add, cancel and selection listeners.
    */
   interface ToolsPickerListener {
      void onAddClicked();
      void onToolSelected(String tool);
      void onCancelClicked();
   }

}
