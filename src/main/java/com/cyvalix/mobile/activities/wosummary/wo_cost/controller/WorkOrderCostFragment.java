/*
 * Shows and edits one cost category of a work order, chosen by the integer cost type of the
 * WorkOrderCost passed in the arguments. That code picks one of three list adapters and decides
 * which fetch, submit and delete requests run; menu, footer, selection and time-edit handling all
 * reach the adapter through getActiveAdapter. Lists load through loadCostList, edits are turned
 * into JSON by the build methods and sent from submitChanges, and handleSubmitResponse updates
 * totals, clears pending changes and reloads the list. Totals and footer state go to a
 * CostSummaryView host found in onViewCreated, and menu items captured in onCreateOptionsMenu are
 * toggled as the selection changes.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.tracking.adapter.InventoryAdapter2;
import com.cyvalix.mobile.activities.tracking.adapter.LabourAdapter2;
import com.cyvalix.mobile.activities.tracking.adapter.WoServiceAdapter;
import com.cyvalix.mobile.api.WorkorderApi2;
import com.cyvalix.mobile.callbacks.InventoryCallbacks;
import com.cyvalix.mobile.tasks.AddUpdateLabourTask;
import com.cyvalix.mobile.tasks.AddUpdateWoItemsTask;
import com.cyvalix.mobile.tasks.AddUpdateWoToolsTask;
import com.cyvalix.mobile.tasks.FetchWOItems;
import com.cyvalix.mobile.tasks.FetchWOLabours;
import com.cyvalix.mobile.tasks.FetchWOTools;
import com.cyvalix.mobile.tasks.RemoveWOInventory;
import com.cyvalix.mobile.modelClasses.WOInventory;
import com.cyvalix.mobile.modelClasses.WOItem;
import com.cyvalix.mobile.modelClasses.WOLabour;
import com.cyvalix.mobile.modelClasses.WOServices;
import com.cyvalix.mobile.modelClasses.WOTool;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.ProgressDialogHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderCostFragment extends LocaleFragment implements InventoryCallbacks.ActionListener {

    /**
     * Host callback from findCallback in onViewCreated: the parent fragment if it implements
     * CostSummaryView, else the activity, else null.
     */
    CostSummaryView summaryView;
    /**
     * Replaced by the argument value in onViewCreated; the labour and service builders parse it to
     * a long, while the inventory and id builders send it as a string.
     */
    String workOrderId = "-1";
    String siteId;
    WorkOrderCost workOrderCost = null;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    TextView noDataView;
    ProgressBar progressBar;
    View baseLayout;
    MenuItem selectAllMenuItem, cancelMenuItem, removeMenuItem;
    /**
     * Cost type code read from the WorkOrderCost: 1 items, 2 tools, 3 labour, 4 services, as
     * loadCostList and submitChanges branch on it; any other value still gets the items adapter.
     */
    int costTypeId;
    /**
     * Cost type name, compared case-insensitively with items, tools, labour and service to choose
     * dialog texts, tool-only JSON fields and delete keys.
     */
    String costType;
    String cost;
    /**
     * Base bottom margin of the list in pixels; updateFooterMargin adds 100 while the footer is
     * shown, giving 230.
     */
    private int bottomMargin = 130;
    /**
     * Only one of these three adapters is created in onViewCreated, chosen by costTypeId; the
     * other two stay null.
     */
    InventoryAdapter2 itemsAdapter;
    WoServiceAdapter servicesAdapter;
    LabourAdapter2 labourAdapter;
    RelativeLayout.LayoutParams listLayoutParams;
    View listLayout;
    Handler uiHandler;
    String currency;

    /**
     * Work order total taken from the last successful submit reply in handleSubmitResponse.
     */
    double woTotalCost;
    List<WOTool> tools;
    List<WOItem> items;
    /**
     * Maps keyed by cost entry id; updateFromJson overwrites only entries whose id is already a
     * key and hands the values to the adapter.
     */
    HashMap<Long, WOInventory> inventoryById;
    HashMap<Long, WOLabour> labourById;
    HashMap<Long, WOServices> servicesById;

    /**
     * Confirms deletion of the selected entries. The message starts as the general inventory text
     * and is replaced when costType matches one of the four names; both button listeners receive
     * this fragment.
     */
    private void showRemoveConfirmDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        String message = String.valueOf(getResources().getText(R.string.removeInventoryConfirm));

        if (this.costType.equalsIgnoreCase("items")) {
            message = String.valueOf(getResources().getText(R.string.removeItemConfirm));
        } else if (this.costType.equalsIgnoreCase("tools")) {
            message = String.valueOf(getResources().getText(R.string.removeToolConfirm));
        } else if (this.costType.equalsIgnoreCase("labour")) {
            message = String.valueOf(getResources().getText(R.string.removeLaborConfirm));
        }
        else if (this.costType.equalsIgnoreCase("service")) {
            message = String.valueOf(getResources().getText(R.string.removeServiceConfirm));
        }

        alert.setMessage(message);
        alert.setTitle(getResources().getText(R.string.confirm));

        alert.setPositiveButton(getResources().getText(R.string.yes), new ConfirmRemoveListener(this));

        alert.setNegativeButton(getResources().getText(R.string.no), new CancelRemoveListener(this));

        Dialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Serializes the labour adapter's selected entries under workorderLabourList for
     * AddUpdateLabourTask. Each entry carries its own id, parentId as a long, duration, start and
     * end time, and a nested labour object holding only the labour id. With nothing selected it
     * toasts and returns an empty string, which submitChanges takes as a signal to stop.
     */
    private String buildLabourJson() {
        JSONObject reqObject = new JSONObject();

        JSONArray inventories = new JSONArray();
        HashMap<Long, WOLabour> changedlabour = this.labourAdapter.getSelectedLabours();

        if (changedlabour.size() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.inventory_nochange_msg), Toast.LENGTH_SHORT).show();
            return "";
        }

        for (Map.Entry<Long, WOLabour> entry : changedlabour.entrySet()) {

            WOLabour labour = entry.getValue();

            JSONObject item = new JSONObject();
            JSONObject labour_info = new JSONObject();

            try {
                labour_info.put("id", labour.getLabourId());
                item.put("id", labour.getId());
                // Long.parseLong throws NumberFormatException for a non-numeric workOrderId; only
                // JSONException is caught here.
                item.put("parentId", Long.parseLong(this.workOrderId));
                item.put("duration", labour.getDuration());
                item.put("labour", labour_info);
                item.put("startTime", labour.getStartTime());
                item.put("endTime", labour.getEndTime());

            } catch (JSONException ex) {
                postErrorLog(AppUtils.INSTANCE.createErrorData(WorkOrderCostFragment.class.getSimpleName(), ex.toString()));
                ex.printStackTrace();
            }

            inventories.put(item);
        }

        //Put the inventories to the object
        try {
            reqObject.put("workorderLabourList", inventories);
        } catch (JSONException ex) {
            postErrorLog(AppUtils.INSTANCE.createErrorData(WorkOrderCostFragment.class.getSimpleName(), ex.toString()));
            ex.printStackTrace();
        }

        //returning the json formatted string back to the caller
        return reqObject.toString();
    }

    /**
     * Same shape as buildLabourJson but from the services adapter's selection, under
     * workorderServiceList, with the service id nested under service and quantity sent as a string
     * built by concatenation.
     */
    private String buildServicesJson() {
        JSONObject reqObject = new JSONObject();

        JSONArray inventories = new JSONArray();
        HashMap<Long, WOServices> changedservicelabour = this.servicesAdapter.getSelectedServices();

        if (changedservicelabour.size() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.inventory_nochange_msg), Toast.LENGTH_SHORT).show();
            return "";
        }

        for (Map.Entry<Long, WOServices> entry : changedservicelabour.entrySet()) {

            WOServices servicelabour = entry.getValue();

            JSONObject item = new JSONObject();
            JSONObject service_info = new JSONObject();

            try {
                service_info.put("id", servicelabour.getService().getId());
                item.put("id", servicelabour.getId());
                item.put("parentId", Long.parseLong(this.workOrderId));
                item.put("duration", servicelabour.getDuration());
                item.put("service", service_info);
                item.put("startTime", servicelabour.getStartTime());
                item.put("endTime", servicelabour.getEndTime());
                item.put("quantity", "" + servicelabour.getQuantity());

            } catch (JSONException ex) {
                postErrorLog(AppUtils.INSTANCE.createErrorData(WorkOrderCostFragment.class.getSimpleName(), ex.toString()));
                ex.printStackTrace();
            }

            inventories.put(item);
        }

        //Put the inventories to the object
        try {
            reqObject.put("workorderServiceList", inventories);
        } catch (JSONException ex) {
            postErrorLog(AppUtils.INSTANCE.createErrorData(WorkOrderCostFragment.class.getSimpleName(), ex.toString()));
            ex.printStackTrace();
        }

        //returning the json formatted string back to the caller
        return reqObject.toString();
    }


    /**
     * Labour adapter for 3, services adapter for 4, and the items adapter for every other value,
     * which also serves tools because onViewCreated gives code 2 that adapter.
     */
    final InventoryCallbacks getActiveAdapter() {
        if (this.costTypeId == 3) {
            return this.labourAdapter;
        } else if (this.costTypeId == 4) {
            return this.servicesAdapter;
        }
        return this.itemsAdapter;
    }

    /**
     * Loads only the current category: all three fetch tasks are built but at most the one
     * matching costTypeId runs, services (4) go through WorkorderApi2 instead, and any other code
     * loads nothing. Without a network it shows a message and returns first.
     */
    private void loadCostList() {
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            AppUtils.INSTANCE.showNoNetworkMessage(getActivity());
            return;
        }

        //tasks to fetch the items, tools and labour of the work order
        FetchWOItems fetchWOItems = new FetchWOItems(getActivity(), new WoItemListCallback(this));
        FetchWOTools fetchWOTools = new FetchWOTools(getActivity(), new WoToolListCallback(this));
        FetchWOLabours fetchWOLabours = new FetchWOLabours(getActivity(), new WoLabourListCallback(this));

        if (this.costTypeId == 1) {
            fetchWOItems.execute(workOrderId);
        } else if (this.costTypeId == 2) {
            fetchWOTools.execute(workOrderId);
        } else if (this.costTypeId == 3) {
            fetchWOLabours.execute(workOrderId);
        } else if (this.costTypeId == 4) {
            loadCostItemsFromServer();
        }

    }

    private void loadCostItemsFromServer() {

        WorkorderApi2.loadWoServices(getContext(), workOrderId, new WoServicesCallback(this));
    }

    /**
     * Posts the services JSON through WorkorderApi2; in this class only submitChanges calls it,
     * for cost type 4.
     */
    private void submitCosts(String json) {

        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            AppUtils.INSTANCE.showNoNetworkMessage(getActivity());
            return;
        }

        WorkorderApi2.addOrUpdateWoServices(getContext(), json, new InventoryResultCallback(this));
    }

    /**
     * Rounds to two decimals with half-even rounding: "12.345" gives "12.34" and "12.355" gives
     * "12.36". BigDecimal also accepts the exponent form that concatenating a large double yields,
     * so "1.0E7" becomes "10000000.00".
     */
    private String formatCurrency(String value) {
        BigDecimal bg = new BigDecimal(value);
        bg = bg.setScale(2, RoundingMode.HALF_EVEN);
        return (bg.toString());
    }

    /**
     * Swaps between the list and the no-data text and passes the same flag to the host so its own
     * list state matches.
     */
    final void setContentVisible(boolean visible) {
        if (!visible) {
            //there are no records to show in the list
            this.recyclerView.setVisibility(View.GONE);
            this.listLayout.setVisibility(View.GONE);
            this.noDataView.setVisibility(View.VISIBLE);
        } else {
            //There are records to load
            this.noDataView.setVisibility(View.GONE);
            this.listLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }

        this.summaryView.setListVisible(visible);
    }

    /**
     * Shows or hides select-all and cancel together; the remove item is toggled by the callers.
     */
    final void updateMenuVisibility(boolean visible) {
        // The list can load before the host's options menu exists; the items then start hidden.
        if (this.selectAllMenuItem == null || this.cancelMenuItem == null) {
            return;
        }
        this.selectAllMenuItem.setVisible(visible);
        this.cancelMenuItem.setVisible(visible);

        if (visible && !getActiveAdapter().hasSelection()) {
            //If there aren't any items selected, then cancel menu item should be hidden
            this.cancelMenuItem.setVisible(false);
        }
    }

    /**
     * The footer replaces the add button only when visible is requested and the active adapter
     * holds unsaved changes; the bottom margin then grows from 130 to 230. With visible false or
     * no changes the add button returns and the margin goes back to 130.
     */
    final void updateFooterMargin(boolean visible) {
        if (visible && getActiveAdapter().getChangedCount() > 0) {
            this.summaryView.setFooterVisible(true);
            this.summaryView.setAddButtonVisible(false);
            this.listLayoutParams.setMargins(this.listLayoutParams.leftMargin,
                    this.listLayoutParams.topMargin,
                    this.listLayoutParams.rightMargin,
                    this.bottomMargin + 100);
        } else {
            this.summaryView.setFooterVisible(false);
            this.summaryView.setAddButtonVisible(true);
            this.listLayoutParams.setMargins(this.listLayoutParams.leftMargin,
                    this.listLayoutParams.topMargin,
                    this.listLayoutParams.rightMargin,
                    this.bottomMargin);
        }
    }

    /**
     * Builds the request for the current cost type from its adapter and starts the matching
     * sender; items and tools share buildInventoryJson with different entry and list keys. An
     * empty request string means the builder found no change and already showed a toast, so
     * nothing is sent.
     */
    public void submitChanges() {
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            //show no network message
            AppUtils.INSTANCE.showNoNetworkMessage(getActivity());
            return;
        }

        //task to add or update the items on the server
        String reqdata;
        // All three tasks are created, but at most one runs per call, the one for costTypeId.
        AddUpdateWoItemsTask addUpdateWos = new AddUpdateWoItemsTask(
                getContext(), new InventoryUpdateCallback(this));

        //task to add or update the tools on the server
        AddUpdateWoToolsTask addUpdateWots = new AddUpdateWoToolsTask(
                getContext(), new InventoryUpdateCallback2(this));

        //task to add or update the labour on the server
        AddUpdateLabourTask addUpdateLabour = new AddUpdateLabourTask(
                getContext(), new InventoryUpdateRetryCallback(this));
        if (this.costTypeId == 1) {
            //create the format based on the cost type
            reqdata = buildInventoryJson("item", "workorderItems", "assetIds");

            if (reqdata != null && reqdata.length() == 0) {
                return;
            }
            addUpdateWos.execute(reqdata);
        } else if (this.costTypeId == 2) {
            //create the format based on the cost type
            reqdata = buildInventoryJson("tool", "workorderToolsList", "assetIds");

            if (reqdata != null && reqdata.length() == 0) {
                return;
            }
            addUpdateWots.execute(reqdata);
        } else if (this.costTypeId == 3) {
            //create request data based on labour type
            reqdata = buildLabourJson();

            if (reqdata != null && reqdata.length() == 0) {
                return;
            }
            addUpdateLabour.execute(reqdata);
        }
        // Services are sent through submitCosts with WorkorderApi2 rather than through a task.
        if (this.costTypeId == 4) {
            //create request data based on service type
            reqdata = buildServicesJson();

            if (reqdata != null && reqdata.length() == 0) {
                return;
            }
            submitCosts(reqdata);
        }
    }

    /**
     * Shows the fragment's cost object; handleSubmitResponse overwrites its quantity and cost just
     * before calling this.
     */
    public void updateTotalCost() {

        this.summaryView.showTotalCost(this.workOrderCost);
    }

    /**
     * Reloads the current list and hides the footer, which also brings back the add button and the
     * base margin.
     */
    public void refreshAfterSubmit() {
        //reload the cost items
        loadCostList();

        //hide the summary footer items
        updateFooterMargin(false);
    }

    /**
     * The remove item opens the confirmation only when something is selected. removeAllSelected
     * puts the adapter into selection mode and hides the footer; cancelSelection leaves selection
     * mode, hides remove and cancel, and shows the footer again only if changes remain.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.inventory_remove) {
            if (getActiveAdapter().getSelectedCount() > 0) showRemoveConfirmDialog();
        } else if (item.getItemId() == R.id.removeAllSelected) {
            this.getActiveAdapter().setSelectionMode(true);
            this.updateFooterMargin(false);

            //update the bar
            this.cancelMenuItem.setVisible(true);
        } else if (item.getItemId() == R.id.cancelSelection) {
            this.getActiveAdapter().setSelectionMode(false);

            this.removeMenuItem.setVisible(false);
            this.updateFooterMargin(true);

            this.cancelMenuItem.setVisible(false);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both ids are stored as decimal strings, so 42 becomes "42"; onViewCreated reads them back
     * under the same keys together with the cost object.
     */
    public static WorkOrderCostFragment newInstance(long workOrderId, long siteId, WorkOrderCost workOrderCost) {

        //create the fragment instance and create bundle
        Bundle bundle = new Bundle();
        bundle.putString("workorder", "" + workOrderId);
        bundle.putParcelable("wo_cost_obj", workOrderCost);
        bundle.putString("wo_site_id", "" + siteId);

        WorkOrderCostFragment fragment = new WorkOrderCostFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Creates the main-thread handler and asks for options menu callbacks; view lookups wait for
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.uiHandler = new Handler(Looper.getMainLooper());
        View v = inflater.inflate(R.layout.fragment_show_inventory_summary, container, false);
        this.setHasOptionsMenu(true);
        return v;
    }

    /**
     * Common handler for add and update replies. responseCode 0 with a result object updates the
     * shown total, woTotalCost and the cost object's quantity and cost, and, when
     * updatedItemsAvailable is set, clears pending adapter changes and merges the returned
     * entries; responseCode 1 shows the server message. Except for a null reply, which returns
     * early, the list is reloaded and the footer hidden afterwards.
     */
    void handleSubmitResponse(String response, String successMessage, boolean updatedItemsAvailable) {
        //hide the progressbar
        ProgressDialogHelper.INSTANCE.hideProgressDialog();
        if (response == null) {
            Toast.makeText(getActivity(), "No response on add/update", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (JSONException ex) {
            postErrorLog(AppUtils.INSTANCE.createErrorData(WorkOrderCostFragment.class.getSimpleName(), ex.toString()));
            ex.printStackTrace();
        }
        // Unparseable JSON leaves obj null and maps to -1, so neither branch runs but the list is
        // still reloaded below.
        int responseCode = obj == null ? -1 : obj.optInt("responseCode");
        if (responseCode == 0 && obj.optJSONObject("result") != null) {

            JSONObject result = obj.optJSONObject("result");

            int items = result.optInt("totalQuantity");
            double totalCost = result.optDouble("totalCost");
            this.woTotalCost = result.optDouble("woTotalCost");

            // For example totalCost 12.5 with currency EUR is shown as "12.50 EUR".
            String formatCurrency = formatCurrency("" + totalCost);
            this.summaryView.showTotal(formatCurrency + " " + currency);

            //Set the quantity and cost returned by the api call
            this.workOrderCost.setQuantity(items);
            this.workOrderCost.setCost(totalCost);

            //show a message about the operation
            Toast.makeText(getActivity(), successMessage, Toast.LENGTH_SHORT).show();

            // Pending changes are cleared only when the reply carries updated entries to merge
            // back.
            if (updatedItemsAvailable) {
                getActiveAdapter().clearChanges();

                //update the existing fragment list items
                updateFromJson(result);
            }

            //show the updated total cost
            this.updateTotalCost();

        } else if (responseCode == 1) {
            //show error message that is returned by the server
            String message = obj.optString("message");
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        //refresh after submit in any case
        loadCostList();

        //update the footer margin
        updateFooterMargin(false);
    }

    /**
     * Arguments are read first because the cost type picks the adapter. listLayoutParams is taken
     * after the adapter is set and before loadCostList, so updateFooterMargin finds it once the
     * list work starts.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //initialize required components for this fragment
        this.summaryView = findCallback(this, CostSummaryView.class);

        //retrieve the bundle items
        workOrderId = getArguments().getString("workorder");
        siteId = getArguments().getString("wo_site_id");
        this.workOrderCost = getArguments().getParcelable("wo_cost_obj");
        // The cost object is dereferenced here, so the arguments must hold one.
        this.costType = this.workOrderCost.getCostTypeEnum();
        this.cost = "" + this.workOrderCost.getCost();
        this.costTypeId = this.workOrderCost.getCostType();

        //retrieving the views from the layout file
        this.baseLayout = view.findViewById(R.id.baseLayout);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.noDataView = (TextView) view.findViewById(R.id.tv_noData);
        this.listLayout = view.findViewById(R.id.rvLayout);

        //get the currency and workordert cost
        this.currency = AppDelegate.instance.getValue("orgCurrency").toString();


        //initialize tools and items list context
        tools = new ArrayList<>();
        items = new ArrayList<>();

        //prepare the maps of the cost items by id
        this.inventoryById = new HashMap<>();
        this.labourById = new HashMap<>();
        this.servicesById = new HashMap<>();

        //formatt the cost based on our requirements
        String formatCurrency = formatCurrency("" + this.cost);
        this.summaryView.showTotal(formatCurrency + " " + currency);

        // Footer and add button start hidden; updateFooterMargin decides them later.
        this.summaryView.setFooterVisible(false);
        this.summaryView.setAddButtonVisible(false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);

        //check the worder type and assign it to the adapter type
        if (this.costTypeId == 3) {
            this.labourAdapter = new LabourAdapter2(getActivity(), new ArrayList<>(), this, currency);
            recyclerView.setAdapter(this.labourAdapter);
        } else if (this.costTypeId == 4) {
            this.servicesAdapter = new WoServiceAdapter(getActivity(), new ArrayList<>(), this, currency);
            recyclerView.setAdapter(this.servicesAdapter);
        } else {
            this.itemsAdapter = new InventoryAdapter2(getActivity(), new ArrayList<>(), this, currency);
            this.recyclerView.setAdapter(this.itemsAdapter);
        }
        this.listLayoutParams = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();

        //load item cost list and total cost amount
        loadCostList();

        //set touch and scroll listeners
        view.setOnTouchListener(new ViewTouchListener(this));

        this.recyclerView.addOnScrollListener(new ItemsScrollListener(this));
    }

    /**
     * Serializes the items adapter's changed entries for items (1) and tools (2). Each entry has
     * its id, parentId as a string, quantity and the inventory id nested under inventoryType; when
     * costType is tools, issue time, return time and duration are added. Tools thus give
     * workorderToolsList entries with a nested tool object. With no changes it toasts and returns
     * an empty string.
     */
    private String buildInventoryJson(String inventoryType, String inventoryLeafName, String inventoryIdListName) {
        //create a json object and add items to it
        JSONObject reqObject = new JSONObject();

        JSONArray inventories = new JSONArray();
        HashMap<Long, WOInventory> changedItems = this.itemsAdapter.getChangedInventories();

        if (changedItems.size() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.inventory_nochange_msg), Toast.LENGTH_SHORT).show();
            return "";
        }

        for (Map.Entry<Long, WOInventory> entry : changedItems.entrySet()) {

            WOInventory invItem = entry.getValue();
            long invId = entry.getKey();

            JSONObject item = new JSONObject();
            JSONObject inventory = new JSONObject();

            try {
                inventory.put("id", invItem.getInventoryId());
                item.put("id", invItem.getId());
                item.put("parentId", workOrderId);
                item.put(inventoryType, inventory);
                item.put("quantity", invItem.getQuantity());

                if (this.costType.equalsIgnoreCase("tools")) {
                    item.put("issueTime", invItem.getIssueTime());
                    item.put("returnTime", invItem.getReturnTime());
                    item.put("duration", invItem.getDuration());
                }
            } catch (JSONException ex) {
                postErrorLog(AppUtils.INSTANCE.createErrorData(WorkOrderCostFragment.class.getSimpleName(), ex.toString()));
                ex.printStackTrace();
            }
            //put the item into the list
            inventories.put(item);
        }

        //Put the inventories to the object
        try {
            reqObject.put(inventoryLeafName, inventories);
            Log.d("Req object ==== ", reqObject.toString());
        } catch (JSONException ex) {
            postErrorLog(AppUtils.INSTANCE.createErrorData(WorkOrderCostFragment.class.getSimpleName(), ex.toString()));
            ex.printStackTrace();
        }

        //returning the json formatted string back to the caller
        return reqObject.toString();
    }

    /**
     * Checks the parent fragment before the activity, so a matching parent wins even when the
     * activity also implements the type; returns null when neither does.
     */
    private <T> T findCallback(Fragment fragment, Class<T> callbackClass) {
        return callbackClass.isInstance(fragment.getParentFragment())
                ? callbackClass.cast(fragment.getParentFragment())
                : callbackClass.isInstance(fragment.getActivity())
                ? callbackClass.cast(fragment.getActivity())
                : null;
    }

    /**
     * Captures the remove, select-all and cancel items and hides them, and hides four items this
     * screen does not use. The host menu must define all these ids, since each findItem result is
     * dereferenced.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        //updating the required components from the menu item
        this.removeMenuItem = menu.findItem(R.id.inventory_remove);
        this.removeMenuItem.setVisible(false);

        //hide the selection menus
        this.selectAllMenuItem = menu.findItem(R.id.removeAllSelected);
        this.cancelMenuItem = menu.findItem(R.id.cancelSelection);

        this.selectAllMenuItem.setVisible(false);
        this.cancelMenuItem.setVisible(false);

        //set invisible
        menu.findItem(R.id.wo_scan).setVisible(false);
        menu.findItem(R.id.wo_filter).setVisible(false);
        menu.findItem(R.id.wo_edit).setVisible(false);
        menu.findItem(R.id.wo_add_task).setVisible(false);

    }

    /**
     * For action 3003 the footer is hidden and the selection count decides the bar: any selection
     * shows remove, turns on selection mode and shows the selection items; none hides them and
     * leaves selection mode. Any other action shows the footer if the active adapter has changes.
     */
    @Override
    public void onSelectionChanged(Object data, int position, int action) {

        if (action == 3003) {
            //hide the footer
            this.updateFooterMargin(false);

            //check if item count is greater than 0
            if (this.getActiveAdapter().getSelectedCount() > 0) {
                //items are checked, so show the remove menu item
                this.removeMenuItem.setVisible(true);

                this.getActiveAdapter().setSelectionMode(true);

                //show the menu option to close the selection and select all
                this.updateMenuVisibility(true);
            } else {
                //items are unchecked, so hide remove menu item
                this.removeMenuItem.setVisible(false);

                this.updateMenuVisibility(false);

                this.getActiveAdapter().setSelectionMode(false);
            }
        } else {
            //update the footer display every time whenever the user clicks on the item
            this.updateFooterMargin(true);
        }
    }

    /**
     * Opens AddTimeActivity with request code 3445, which onActivityResult matches. For tools (2)
     * the hours pass through CyvalixUtil.getDurationInDecimalFormat before being sent.
     */
    @Override
    public void openTimeEditor(long startTime, long endTime, double totalHours, String title, String itemId, int position) {

        //open the time editor to change the start and end time
        Intent intent = new Intent(getActivity(), AddTimeActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);

        double _totalHours = totalHours;

        if (this.costTypeId == 2) {
            _totalHours = CyvalixUtil.getDurationInDecimalFormat(totalHours);
        }

        intent.putExtra("duration", _totalHours);
        intent.putExtra("toolName", title);
        intent.putExtra("toolId", itemId);

        startActivityForResult(intent, 3445);
    }

    /**
     * Maps costType to the id key and the update type given to RemoveWOInventory; labour with ids
     * 5 and 7 on work order 42 sends type workorderLabour and a body with parentId "42" and
     * workorderLabourIds [5,7]. A costType matching none leaves the request empty, so nothing is
     * sent.
     */
    void deleteSelected(List<Long> selectedItems) {
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            //show no network message
            AppUtils.INSTANCE.showNoNetworkMessage(getActivity());
            return;
        }

        String reqData = "";
        String updateType = "";
        RemoveWOInventory removeWOInventory = new RemoveWOInventory(getContext(), new RemoveInventoryCallback(this));
        if (this.costType.equalsIgnoreCase("items")) {
            reqData = buildIdsJson("workorderItemsId", selectedItems);
            updateType = "workorderItems";
        } else if (this.costType.equalsIgnoreCase("tools")) {
            reqData = buildIdsJson("workorderToolsIds", selectedItems);
            updateType = "workorderTools";
        } else if (this.costType.equalsIgnoreCase("labour")) {
            reqData = buildIdsJson("workorderLabourIds", selectedItems);
            updateType = "workorderLabour";
        } else if (this.costType.equalsIgnoreCase("service")) {
            reqData = buildIdsJson("workorderServiceIds", selectedItems);
            updateType = "workorderService";
        }

        if (reqData != null && reqData.length() == 0) {
            return;
        }
        //send request for removing the selected items
        removeWOInventory.execute(updateType, reqData);
    }

    /**
     * Always returns a non-empty string, so an empty id list still yields a request with an empty
     * array.
     */
    private String buildIdsJson(String mainName, List<Long> ids) {
        JSONObject object = new JSONObject();

        JSONArray itemIds = new JSONArray();

        for (long id : ids) {
            itemIds.put(id);
        }

        try {
            object.put("parentId", workOrderId);
            object.put(mainName, itemIds);
        } catch (JSONException ex) {
            postErrorLog(AppUtils.INSTANCE.createErrorData(WorkOrderCostFragment.class.getSimpleName(), ex.toString()));
            ex.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Parses the entries of a submit reply, one array key per cost type, and overwrites map
     * entries only for ids already present; new ids are skipped. The adapter then gets all map
     * values in HashMap iteration order, not the reply's order.
     */
    private void updateFromJson(JSONObject json) {
        if (this.costTypeId == 1) {
            //get the json array and update the map
            JSONArray items = json.optJSONArray("workorderItems");
            int length = items.length();

            for (int i = 0; i < length; i++) {
                JSONObject itemObject = items.optJSONObject(i);

                //create a inventory and insert it into the map
                WOInventory woItem = new WOItem().fromJSON(itemObject);
                if (this.inventoryById.containsKey(woItem.getId())) {
                    this.inventoryById.put(woItem.getId(), woItem);
                }
            }

            this.itemsAdapter.replaceInventories(this.inventoryById.values());
        } else if (this.costTypeId == 2) {
            //get the json array and update the map
            JSONArray items = json.optJSONArray("workorderTools");
            int length = items.length();

            for (int i = 0; i < length; i++) {
                JSONObject itemObject = items.optJSONObject(i);

                //create a inventory and insert it into the map
                WOInventory woItem = new WOTool().fromJSON(itemObject);
                if (this.inventoryById.containsKey(woItem.getId())) {
                    this.inventoryById.put(woItem.getId(), woItem);
                }
            }

            this.itemsAdapter.replaceInventories(this.inventoryById.values());
        } else if (this.costTypeId == 3) {
            //get the json array and update the map
            JSONArray items = json.optJSONArray("workorderLabourList");
            int length = items.length();

            for (int i = 0; i < length; i++) {
                JSONObject itemObject = items.optJSONObject(i);

                //create a inventory and insert it into the map
                WOLabour woItem = new WOLabour().fromJSON(itemObject);
                if (this.labourById.containsKey(woItem.getId())) {
                    this.labourById.put(woItem.getId(), woItem);
                }
            }

            this.labourAdapter.setLabours(labourById.values());
        }
        else if (this.costTypeId == 4) {
            //get the json array and update the map
            JSONArray items = json.optJSONArray("workorderServices");
            int length = items.length();

            for (int i = 0; i < length; i++) {
                JSONObject itemObject = items.optJSONObject(i);

                //create a inventory and insert it into the map
                WOServices woItem = new WOServices().fromJSON(itemObject);
                if (this.servicesById.containsKey(woItem.getId())) {
                    this.servicesById.put(woItem.getId(), woItem);
                }
            }

            this.servicesAdapter.setServices(servicesById.values());
        }
    }

    @Override
    public void onActivityResult(final int request_code, final int result_code, final Intent data) {
        // For tools, the duration is converted back to the form the adapter uses.
        if (request_code == 3445) {
            //checking the  result of the activity
            if (result_code == Activity.RESULT_OK) {

                // Missing extras read as 0 for both times and 0.0 for the duration.
                long startTime = data.getExtras().getLong("startTime");
                long endTime = data.getExtras().getLong("endTime");
                double totalHours = data.getExtras().getDouble("duration");
                if (this.costTypeId == 2) {
                    totalHours = CyvalixUtil.getDurationTotalTime(totalHours);
                }

                //update the start and endtime with the given period
                this.getActiveAdapter().updateTime(startTime, endTime, totalHours);
            }
        }
    }

    /**
     * Implemented by the host that findCallback returns; this class uses it for the shown total,
     * the full cost, the footer, the add button and list visibility.
     */
    public interface CostSummaryView {
        void clearSelection();

        void resetView();

        void showTotal(String formattedCost);

        void setAddButtonVisible(boolean visible);

        void setFooterVisible(boolean visible);

        void setListVisible(boolean visible);

        void showTotalCost(WorkOrderCost workOrderCost);

        void setDataLoaded(boolean loaded);

        void expand();

        void collapse();
    }
}
