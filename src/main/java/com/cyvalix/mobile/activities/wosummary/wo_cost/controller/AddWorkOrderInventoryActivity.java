/*
 * Lets the user add stock items or tools from a chosen store room to a work order and sends the
 * selection to the server. onCreate reads the work order, site and cost object from the intent,
 * takes costType from the cost object and starts loading the store rooms. Picking a room fetches
 * its inventory once and caches it per room id. Quantities picked in the list go into
 * selectedQuantities, while individual units picked on the tracking screen come back through
 * onActivityResult into selectedIdsByInventory. Pressing add turns both maps into one JSON
 * request. A success response updates the cost totals and returns the cost object to the caller.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.wocost.InventoryView;
import com.cyvalix.mobile.activities.wocost.ToolsPickerContract;
import com.cyvalix.mobile.activities.tracking.adapter.InventoryAdapter;
import com.cyvalix.mobile.tasks.AddUpdateWoItemsTask;
import com.cyvalix.mobile.tasks.AddUpdateWoToolsTask;
import com.cyvalix.mobile.tasks.ItemInventoryTask;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.tasks.StoresListTask;
import com.cyvalix.mobile.tasks.ToolInventoryTask;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.Inventory;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWorkOrderInventoryActivity extends BaseActivity implements ToolsPickerContract.ToolsPickerListener, InventoryAdapter.InventoryListener {
    InventoryView inventoryView;
    /**
     * Maps a store room title to its id; onToolSelected reads it to turn a picked title into the
     * room to filter by.
     */
    HashMap<String, Long> inventoryIdsByName;
    /**
     * Maps an inventory id to the unit ids chosen on the tracking screen; an entry is dropped when
     * its list comes back empty.
     */
    HashMap<Long, ArrayList<Long>> selectedIdsByInventory;
    /**
     * Maps an inventory id to the quantity to send; a quantity reduced to zero removes its entry.
     */
    HashMap<Long, Double> selectedQuantities;
    /**
     * Cache of fetched inventory per store room id; a missing key means the room has not been
     * fetched yet.
     */
    HashMap<Long, List<Inventory>> inventoryListsById;
    String workOrderId;
    String siteId;
    WorkOrderCost workOrderCost;
    /**
     * Cost type read from the work order cost. Only "items" and "tools" (in any case) lead to a
     * fetch or a save; any other value sends nothing.
     */
    String costType;

    /**
     * True while either map holds an entry, and passed to the view with each change. For example,
     * after the last quantity drops to zero and no units are tracked, it becomes false.
     */
    private boolean hasSelectedItems() {
        return selectedQuantities.size() > 0 || selectedIdsByInventory.size() > 0;
    }

    private void loadStoreRooms() {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }
        AsyncTask<String, Void, ?> task = new StoresListTask(this, new StoreRoomLoadCallback(this));
        task.execute(siteId);
    }

    private Filter createStoreRoomFilter(String storeRoomId) {
        ArrayList<String> values = new ArrayList<>();
        values.add(storeRoomId);
        Filter filter = new Filter();
        // Filters on the single store room id, wrapped as the one value list the filter takes.
        filter.setFilterValue("storeRoom", 36, new List[]{values});
        return filter;
    }

    private void fetchInventoryForFilter(Filter filter, long inventoryId) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }
        // Both tasks are built, but only the one matching costType is executed.
        AsyncTask<String, Void, ?> itemTask = new ItemInventoryTask(this, new ItemLoadCallback(this, inventoryId));
        AsyncTask<String, Void, ?> toolTask = new ToolInventoryTask(this, new ToolLoadCallback(this, inventoryId));
        if (costType.equalsIgnoreCase("items")) {
            ((ItemInventoryTask) itemTask).setFilter(filter, true);
            itemTask.execute("");
        } else if (costType.equalsIgnoreCase("tools")) {
            ((ToolInventoryTask) toolTask).setFilter(filter, true);
            toolTask.execute("");
        }
    }

    private void fetchInventoryList() {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }
        AsyncTask<String, Void, String> itemTask = new AddUpdateWoItemsTask(this, new InventoryNameCallback(this));
        AsyncTask<String, Void, String> toolTask = new AddUpdateWoToolsTask(this, new InventoryNameCallbackAlt(this));
        if (costType.equalsIgnoreCase("items")) {
            String requestJson = buildRequestJson("item", "workorderItems", "assetIds");
            // An empty string means nothing was selected and the no-change toast has already been
            // shown, so no request is sent.
            if (requestJson != null && requestJson.length() == 0) {
                return;
            }
            itemTask.execute(requestJson);
        } else if (costType.equalsIgnoreCase("tools")) {
            String requestJson = buildRequestJson("tool", "workorderToolsList", "assetIds");
            if (requestJson != null && requestJson.length() == 0) {
                return;
            }
            toolTask.execute(requestJson);
        }
    }

    @Override
    public void onAddClicked() {
        fetchInventoryList();
    }

    @Override
    public void onToolSelected(String selectedTitle) {
        Long storeRoomId = inventoryIdsByName.get(selectedTitle);
        // The first pick of a room fetches its inventory. Later picks show the cached list, and a
        // cached empty list shows nothing.
        if (!inventoryListsById.containsKey(storeRoomId)) {
            Filter filter = createStoreRoomFilter(String.valueOf(storeRoomId));
            fetchInventoryForFilter(filter, storeRoomId);
        } else if (inventoryListsById.get(storeRoomId).size() > 0) {
            inventoryView.showInventory(inventoryListsById.get(storeRoomId));
        }
    }

    @Override
    public void onCancelClicked() {
        finish();
    }

    final void handleAddUpdateResponse(String response) {
        // Progress is hidden before any check, so it never stays on screen along an error path.
        inventoryView.hideProgress();
        if (response == null) {
            Toast.makeText(this, "No response on add/update", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject respObj = null;
        try {
            respObj = new JSONObject(response);
        } catch (JSONException e) {
            reportError(utils.createErrorData(AddWorkOrderInventoryActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        if (respObj == null) {
            Toast.makeText(this, "Invalid response", Toast.LENGTH_SHORT).show();
            return;
        }
        // optInt yields 0 when responseCode is absent, which takes the success branch. Codes other
        // than 0 and 1 leave the screen as it is, with no message.
        int code = respObj.optInt("responseCode");
        if (code == 0) {
            JSONObject resultObj = respObj.optJSONObject("result");
            // With no result object the method returns silently, keeping the screen open and the
            // cost unchanged.
            if (resultObj == null) {
                return;
            }
            int totalQty = resultObj.optInt("totalQuantity");
            // optDouble yields NaN when totalCost is missing, and that value is then stored on the
            // cost.
            double totalCost = resultObj.optDouble("totalCost");
            workOrderCost.setQuantity(totalQty);
            workOrderCost.setCost(totalCost);
            Toast.makeText(this, getResources().getString(R.string.inventory_addupdate_success_msg), Toast.LENGTH_SHORT).show();
            returnResultAndFinish();
        } else if (code == 1) {
            String networkMsg = respObj.optString("message");
            Toast.makeText(this, networkMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void returnResultAndFinish() {
        Intent intentResult = new Intent();
        intentResult.putExtra("wo_cost_obj", workOrderCost);
        intentResult.putExtra("wo_total_cost", workOrderCost.getCost());
        setResult(RESULT_OK, intentResult);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2099: result of the individual inventory tracking screen
        if (requestCode == 2099 && resultCode == RESULT_OK) {
            // The tracking screen returns the inventory id it was opened for and its full current
            // selection, which replaces any earlier list for that id.
            long itemId = data.getExtras().getLong("inventory_id");
            ArrayList<Long> idList = (ArrayList<Long>) data.getExtras().getSerializable("sel_ids_list");
            if (idList.size() > 0) {
                selectedIdsByInventory.put(itemId, idList);
            } else {
                if (selectedIdsByInventory.containsKey(itemId)) {
                    selectedIdsByInventory.remove(itemId);
                }
            }
            // The map is updated even when the item is not in the shown list; only the row refresh
            // is skipped.
            int position = indexOfInventory(itemId);
            if (position != -1) {
                inventoryView.setSelectedIds(position, selectedIdsByInventory, hasSelectedItems());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int indexOfInventory(long itemId) {
        int position = 0;
        List<Inventory> inventoryList = inventoryView.getSelectedInventory();
        for (Inventory inventory : inventoryList) {
            if (inventory.getId() == itemId) {
                return position;
            }
            position++;
        }
        return -1;
    }

    @Override
    public void onQuantityAdded(int position, Inventory inventory) {
        double toolQuantity = inventory.getQuantity();
        // The first tap only records the current quantity, and later taps add one. For example, an
        // item showing 2 stores 2, then 3 on the next tap.
        if (selectedQuantities.containsKey(inventory.getId())) {
            toolQuantity++;
        }
        inventory.setQuantity(toolQuantity);
        selectedQuantities.put(inventory.getId(), toolQuantity);
        inventoryView.setQuantities(position, selectedQuantities, hasSelectedItems());
    }

    @Override
    public void onQuantityReduced(int position, Inventory inventory) {
        double quantity = inventory.getQuantity();
        // Nothing happens at zero, so quantities never go negative. Going from 1 to 0 removes the
        // entry, so it is not sent.
        if (quantity > 0) {
            quantity--;
            inventory.setQuantity(quantity);
            if (quantity == 0) {
                selectedQuantities.remove(inventory.getId());
            } else {
                selectedQuantities.put(inventory.getId(), quantity);
            }
            inventoryView.setQuantities(position, selectedQuantities, hasSelectedItems());
        }
    }

    @Override
    public void onItemAdded(Inventory inventory) {
        long itemId = inventory.getId();
        String title = inventory.getName();
        openInventoryDetail(itemId, title);
    }

    private void openInventoryDetail(long itemId, String title) {
        Intent addIntent = new Intent(this, IndividualInventoryTrackingActivity.class);
        addIntent.putExtra("inventory_id", itemId);
        addIntent.putExtra("inventory_name", title);
        addIntent.putExtra("cost_type", costType);
        if (selectedIdsByInventory.containsKey(itemId)) {
            addIntent.putExtra("sel_ids_list", selectedIdsByInventory.get(itemId));
        }
        startActivityForResult(addIntent, 2099);
    }

    private String buildRequestJson(String key, String parentKey, String idKey) {
        JSONObject rootObj = new JSONObject();
        JSONArray itemsArr = new JSONArray();
        // When nothing is selected, the method shows the no-change toast and returns the empty
        // string that callers treat as a signal to stop.
        if (selectedQuantities.size() == 0 && selectedIdsByInventory.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.inventory_nochange_msg), Toast.LENGTH_SHORT).show();
            return "";
        } else {
            // Each counted item becomes {parentId, <key>:{id}, quantity}, with a fixed one-hour
            // duration added for tools.
            for (Map.Entry<Long, Double> entry : selectedQuantities.entrySet()) {
                JSONObject itemObject = new JSONObject();
                JSONObject toolObj = new JSONObject();
                Long id = entry.getKey();
                Double quantity = entry.getValue();
                try {
                    toolObj.put("id", id);
                    itemObject.put("parentId", workOrderId);
                    itemObject.put(key, toolObj);
                    itemObject.put("quantity", quantity);
                    if (costType.equalsIgnoreCase("tools")) {
                        // one hour in milliseconds
                        itemObject.put("duration", 3600000);
                    }
                } catch (JSONException e) {
                    // A failed put is reported, and the entry is still appended with whatever
                    // fields were set before the failure.
                    reportError(utils.createErrorData(AddWorkOrderInventoryActivity.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                }
                itemsArr.put(itemObject);
            }
            // Each item with tracked units becomes {parentId, <key>:{id}, <idKey>:[unit ids]}, and
            // tools also get a quantity of 1 and the fixed duration. An id present in both maps
            // yields two entries.
            for (Map.Entry<Long, ArrayList<Long>> entry : selectedIdsByInventory.entrySet()) {
                JSONObject itemObject = new JSONObject();
                JSONObject toolObj = new JSONObject();
                Long id = entry.getKey();
                ArrayList<Long> ids = entry.getValue();
                try {
                    toolObj.put("id", id);
                    itemObject.put("parentId", workOrderId);
                    if (costType.equalsIgnoreCase("tools")) {
                        itemObject.put("quantity", 1);
                        // one hour in milliseconds
                        itemObject.put("duration", 3600000);
                    }
                    itemObject.put(key, toolObj);
                    itemObject.put(idKey, toJsonArray(ids));
                    if (costType.equalsIgnoreCase("tools")) {
                    }
                } catch (JSONException e) {
                    reportError(utils.createErrorData(AddWorkOrderInventoryActivity.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                }
                itemsArr.put(itemObject);
            }
            try {
                // The result looks like {"workorderItems":[...]} for items or
                // {"workorderToolsList":[...]} for tools, following the parentKey passed in.
                rootObj.put(parentKey, itemsArr);
                Log.d("Req object ==== ", rootObj.toString());
            } catch (JSONException e) {
                reportError(utils.createErrorData(AddWorkOrderInventoryActivity.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }
        }

        return rootObj.toString();
    }

    private JSONArray toJsonArray(ArrayList<Long> ids) {
        JSONArray jsonArray = new JSONArray();
        for (Long id : ids) {
            jsonArray.put(id);
        }
        return jsonArray;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inventoryView = new InventoryView(LayoutInflater.from(this), null, this);
        inventoryView.registerListener(this);
        View view = inventoryView.getRootView();
        setContentView(view);
        if (getIntent().hasExtra("workorder")) {
            workOrderId = getIntent().getStringExtra("workorder");
            siteId = getIntent().getStringExtra("wo_site_id");
        }
        if (getIntent().hasExtra("wo_cost_obj")) {
            workOrderCost = getIntent().getExtras().getParcelable("wo_cost_obj");
        }
        // costType and the four maps are set before loadStoreRooms and before any listener call,
        // because the handlers above read them.
        costType = workOrderCost.getCostTypeEnum();
        inventoryIdsByName = new HashMap<>();
        inventoryListsById = new HashMap<>();
        selectedQuantities = new HashMap<>();
        selectedIdsByInventory = new HashMap<>();
        loadStoreRooms();
    }

    PostErrorLog errorTask;

    private void reportError(String error) {
        if (!utils.isNetworkAvailable()) {
            return;
        }
        // At most one error upload runs at a time. An error raised while one is running, or while
        // offline, is not sent.
        if (!utils.isTaskRunning(errorTask)) {
            errorTask = new PostErrorLog(this, new NoopInventoryCallback(this));
            errorTask.execute(error);
        }
    }

    @Override
    public void onQuantityEntered(int position, Inventory inventory) {
        // A typed quantity is stored as entered, including zero, unlike onQuantityReduced, which
        // removes zero entries.
        selectedQuantities.put(inventory.getId(), inventory.getQuantity());
        inventoryView.setQuantities(position, selectedQuantities, hasSelectedItems());
    }
}
