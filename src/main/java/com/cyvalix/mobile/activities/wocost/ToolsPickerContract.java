package com.cyvalix.mobile.activities.wocost;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

   void showProgress();

   void hideProgress();

   void showInventory(List<Inventory> inventories);

   void showNoData();

   void showStores(List<String> stores);

   List<Inventory> getSelectedInventory();

   void setQuantities(int position, HashMap<Long, Double> quantities, boolean doneQuant);

   void setSelectedIds(int position, HashMap<Long, ArrayList<Long>> ids, boolean visibility);

}
