/*
 * Hosts the work-order cost screen: a list view holding a summary card and a tabbed cost editor,
 * each reporting user actions back here. Costs are fetched, added and removed through network
 * tasks whose callbacks update the summary card. Tabs select a cost type, and Add opens an
 * inventory, labour or service editor activity. Editor results return through onActivityResult and
 * are added to the summary card. The new total is then pushed to the host listener and stored for
 * the work order.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.wocost.AddCostContract;
import com.cyvalix.mobile.activities.wocost.AddCostDialog;
import com.cyvalix.mobile.activities.wocost.CostTabsCard;
import com.cyvalix.mobile.activities.wocost.CostUpdateView;
import com.cyvalix.mobile.activities.wocost.SpareCostCard;
import com.cyvalix.mobile.activities.wocost.SpareCostView;
import com.cyvalix.mobile.activities.wocost.SpareCostsFragmentView;
import com.cyvalix.mobile.activities.wocost.SpareCostsView;
import com.cyvalix.mobile.activities.wocost.WorkOrderCostView;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryListener;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.tasks.AddWoCostTask;
import com.cyvalix.mobile.tasks.FetchWOCosts;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.tasks.RemoveWOCost;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderCostFragment2 extends Fragment implements WorkOrderCostView.WorkOrderCostListener, SpareCostView.SpareCostListener, AddCostContract.AddCostCallback, CostUpdateView.CostUpdateListener, SpareCostsView.SpareCostsListener, WorkOrderCostFragment.CostSummaryView {
    /**
     * Tabbed cost editor built in createPresenterView; it is null until onCreateView runs.
     */
    CostUpdateView presenter;
    /**
     * Stays -1 until onCreate reads it from the fragment arguments, and is sent as a string in
     * fetch requests and editor extras.
     */
    long workOrderId = -1;
    long siteId = -1;
    /**
     * Selected cost type: 1 items, 2 tools, 3 labour, 4 services; custom costs from the add dialog
     * use 5. onTabSelected updates it and onAdd reads it.
     */
    int costType = 1;
    /**
     * Holds the host activity when it implements WorkorderSummaryListener, otherwise null; it
     * receives the total under wo_cost_key.
     */
    WorkorderSummaryListener listener;
    SpareCostsView listView;
    SpareCostCard summaryView;
    /**
     * Starts as an empty list in onCreate and is searched by findCostByType.
     */
    List<WorkOrderCost> costs;
    AppUtils util = AppUtils.INSTANCE;
    /**
     * Last error upload started, checked so that a second one does not start while it is still
     * running.
     */
    PostErrorLog errorLogTask;

    /**
     * Starts a fetch of this work order's costs, with results going to WoCostListCallback;
     * offline, it only shows the no-network message. DeleteCostResponseHandler calls this again
     * after a successful removal.
     */
    void loadWorkOrderCosts() {
        if (!util.isNetworkAvailable()) {
            util.showNoNetworkMessage(getActivity());
            return;
        }
        new FetchWOCosts(getContext(), new WoCostListCallback(this)).execute("" + workOrderId);
    }

    private void deleteCost(WorkOrderCost cost) {
        if (!util.isNetworkAvailable()) {
            util.showNoNetworkMessage(getActivity());
            return;
        }
        // The removal body is built before the task runs, and DeleteCostResponseHandler handles
        // its reply.
        new RemoveWOCost(getContext(), new DeleteCostResponseHandler(this)).execute(buildDeleteRequest(cost));
    }


    /**
     * Builds the removal body with the cost id wrapped in a one-element array: for workOrderId 42
     * and cost id 7, it holds workordercostId [7] and parentId 42. On a JSONException, the partly
     * filled object is still returned.
     */
    private String buildDeleteRequest(WorkOrderCost cost) {
        JSONObject container = new JSONObject();
        JSONArray costId = new JSONArray();
        try {
            costId.put(cost.getId());
            container.put("workordercostId", costId);
            container.put("parentId", workOrderId);
        } catch (JSONException e) {
            reportError(util.createErrorData(WorkOrderCostFragment2.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        return container.toString();
    }

    /**
     * Builds the add body. workorderCost holds name, cost, costType and parentId, where parentId
     * is a nested object whose id is the work-order id, such as {"id":42}.
     */
    private String buildSaveRequest(WorkOrderCost cost) {
        JSONObject container = new JSONObject();
        JSONObject woCost = new JSONObject();
        JSONObject workOrder = new JSONObject();
        try {
            workOrder.put("id", workOrderId);
            woCost.put("name", cost.getName());
            woCost.put("parentId", workOrder);
            woCost.put("cost", cost.getCost());
            woCost.put("costType", cost.getCostType());
            container.put("workorderCost", woCost);
        } catch (JSONException e) {
            reportError(util.createErrorData(WorkOrderCostFragment2.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        return container.toString();
    }

    /**
     * Returns the first cost with the given type, or null when none matches, so onAdd and
     * onTabSelected may pass null on to the editors.
     */
    WorkOrderCost findCostByType(int type) {
        for (WorkOrderCost woCost : costs) {
            if (woCost.getCostType() == type) {
                return woCost;
            }
        }

        return null;
    }

    /**
     * All three editors share request code 3001, so onActivityResult treats their results alike.
     */
    private void openLabourEditor(WorkOrderCost cost) {
        Intent intent = new Intent(getContext(), AddWorkOrderLabourActivity.class);
        intent.putExtra("wo_cost_obj", cost);
        intent.putExtra("workorder", "" + workOrderId);
        intent.putExtra("wo_site_id", "" + siteId);
        startActivityForResult(intent, 3001);
    }

    private void openServiceEditor(WorkOrderCost cost) {
        Intent intent = new Intent(getContext(), AddWorkorderServiceActivity.class);
        intent.putExtra("wo_cost_obj", cost);
        intent.putExtra("workorder", "" + workOrderId);
        intent.putExtra("wo_site_id", "" + siteId);
        startActivityForResult(intent, 3001);
    }

    /**
     * Uploads an error message with PostErrorLog. Offline it does nothing, and a message arriving
     * while an upload is still running is dropped rather than queued.
     */
    void reportError(String message) {
        if (!util.isNetworkAvailable()) {
            return;
        }

        // Only one error upload runs at a time
        if (!util.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(getActivity(), new EmptyTaskResponseHandler(this));
            errorLogTask.execute(message);
        }
    }

    @Override
    public void setDataLoaded(boolean loaded) {
        // True hides the summary card's progress; false shows it.
        if (loaded) summaryView.hideProgress();
        else summaryView.showProgress();
    }

    @Override
    public void expand() {
        summaryView.expand();
    }

    @Override
    public void collapse() {
        summaryView.collapse();
    }

    @Override
    public void onExpand() {
        summaryView.expand();
    }

    @Override
    public void onCollapse() {
        summaryView.collapse();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDone() {
        presenter.hideLoading();
    }

    @Override
    public void onAddCost() {
        // Opens the free-form cost dialog, whose result arrives in onCostAdded.
        AddCostDialog dialog = new AddCostDialog(LayoutInflater.from(getActivity()), null, getActivity(), this);
        dialog.show();
    }

    @Override
    public void onAdd() {
        WorkOrderCost cost;
        // The cost may be null when no entry of the selected type exists, and it is passed on as
        // it is.
        cost = findCostByType(costType);

        // Types 1 and 2 both open the inventory editor, and any type other than 1 to 4 opens
        // nothing.
        if (costType == 1 || costType == 2) {
            openInventoryEditor(cost);
        } else if (costType == 3) {
            openLabourEditor(cost);
        } else if (costType == 4) {
            openServiceEditor(cost);
        }
    }

    @Override
    public void onCancel() {
        presenter.onCancel();
    }

    @Override
    public void resetView() {
        // Collapses and hides the summary card; clearSelection later reverses both the visibility
        // and the task style.
        summaryView.collapse();
        summaryView.getRootView().setVisibility(View.GONE);
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new RefreshCostViewTask(this), 100);
    }

    @Override
    public void clearSelection() {
        summaryView.getRootView().setVisibility(View.VISIBLE);
        summaryView.setTaskStyle(false);
    }

    private View createPresenterView(ViewGroup parent) {
        // Built with the child fragment manager, and this fragment is registered as its listener.
        presenter = new CostTabsCard(LayoutInflater.from(getActivity()), parent, getChildFragmentManager(), getActivity());
        presenter.registerListener(this);
        return presenter.getRootView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() and the work-order record are dereferenced directly. The fragment must
        // therefore be created with a workOrderId argument whose record exists in the local
        // database.
        workOrderId = getArguments().getLong("workOrderId");
        siteId = LocalNewDatabase.getDatabase(getContext()).getWorkOrderDao().getDataByID(workOrderId).getSiteId();
        costs = new ArrayList<WorkOrderCost>();
        setHasOptionsMenu(true);
    }

    private void openInventoryEditor(WorkOrderCost cost) {
        Intent intent = new Intent(getContext(), AddWorkOrderInventoryActivity.class);
        intent.putExtra("wo_cost_obj", cost);
        intent.putExtra("workorder", "" + workOrderId);
        intent.putExtra("wo_site_id", "" + siteId);
        startActivityForResult(intent, 3001);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cost fetch starts before the summary card and presenter are created; summaryView and
        // presenter are only assigned by the two addView steps below.
        listView = new SpareCostsFragmentView(LayoutInflater.from(getActivity()), container);
        listView.registerListener(this);
        loadWorkOrderCosts();

        listView.addView(createSummaryView(container), false);
        listView.addView(createPresenterView(container), false);
        setHasOptionsMenu(true);

        return listView.getRootView();
    }

    @Override
    public void onCostAdded(String name, String cost) {
        WorkOrderCost woCost = new WorkOrderCost();

        // Double.parseDouble turns "12.50" into 12.5 and throws NumberFormatException for
        // non-numeric text.
        woCost.setCost(Double.parseDouble(cost));
        woCost.setName(name);
        // Type 5 sits outside the four standard types, so addMissingCostTypes and onAdd never
        // treat it as one of them.
        woCost.setCostType(5);
        saveNewCost(woCost);
    }

    /**
     * Sends the cost through AddWoCostTask with AddWoCostCallback; offline, the no-network message
     * is shown and the cost is discarded.
     */
    private void saveNewCost(WorkOrderCost cost) {
        if (!util.isNetworkAvailable()) {
            util.showNoNetworkMessage(getActivity());
            return;
        }

        new AddWoCostTask(getContext(), new AddWoCostCallback(this)).execute(buildSaveRequest(cost));
    }

    @Override
    public void showTotal(String cost) {
        listView.setTotalCost(cost);
    }

    @Override
    public void onCostDelete(WorkOrderCost cost) {
        deleteCost(cost);
    }

    @Override
    public void setListVisible(boolean visible) {
        listView.setDoneVisible(visible);
    }

    private View createSummaryView(ViewGroup parent) {
        summaryView = new SpareCostCard(LayoutInflater.from(getActivity()), parent, this);
        summaryView.registerListener(this);
        return summaryView.getRootView();
    }

    @Override
    public void setFooterVisible(boolean visible) {
        listView.setFooterVisible(visible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For 3001, the returned cost is added to the summary card and the editor is shown again
        // for it. The card's new total is then sent to the listener and saved for the work order;
        // the 3002 branch does the same except for the editor refresh and the save.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            Double totalResult = data.getExtras().getDouble("wo_total_cost");
            // data and its extras are used without checks, so a RESULT_OK reply must carry
            // wo_cost_obj.
            WorkOrderCost cost = data.getExtras().getParcelable("wo_cost_obj");

            summaryView.addCost(cost);
            presenter.showCostEditor(workOrderId, siteId, cost);
            Double total = summaryView.getTotalCost();
            if (listener != null) {
                listener.putData("wo_cost_key", "" + total);
            }
            util.updateWorkorderTotalCost(workOrderId, total);
        } else if (requestCode == 3002 && resultCode == Activity.RESULT_OK) {
            Double totalResult = data.getExtras().getDouble("wo_total_cost");
            WorkOrderCost cost = data.getExtras().getParcelable("wo_cost_obj");

            summaryView.addCost(cost);
            Double total = summaryView.getTotalCost();
            if (listener != null) {
                listener.putData("wo_cost_key", "" + total);
            }
        }
    }

    // Adds a zero-cost entry for each standard cost type missing from the list
    void addMissingCostTypes(List<WorkOrderCost> costs) {
        // The flags record which of the four standard types are present, and other types such as 5
        // are ignored. The list is changed in place, with missing entries appended in the order
        // items, tools, labour, service: a list holding only type 3 gains types 1, 2 and 4.
        boolean hasItem = false;
        boolean hasTool = false;
        boolean hasLabour = false;
        boolean hasService = false;

        for (WorkOrderCost cost : costs) {
            if (cost.getCostType() == 1) {
                hasItem = true;
            } else if (cost.getCostType() == 2) {
                hasTool = true;
            } else if (cost.getCostType() == 3) {
                hasLabour = true;
            } else if (cost.getCostType() == 4) {
                hasService = true;
            }
        }


        if (!hasItem) {
            WorkOrderCost cost = new WorkOrderCost();
            // Names come from string resources, so the fragment must be attached when this runs.
            cost.setName(getContext().getResources().getString(R.string.items));
            cost.setCostTypeEnum("items");
            cost.setCostType(1);
            cost.setCost(0.0);
            costs.add(cost);
        }

        if (!hasTool) {
            WorkOrderCost cost = new WorkOrderCost();
            cost.setName(getContext().getResources().getString(R.string.tools));
            cost.setCostTypeEnum("tools");
            cost.setCostType(2);
            cost.setCost(0.0);
            costs.add(cost);
        }

        if (!hasLabour) {
            WorkOrderCost cost = new WorkOrderCost();
            cost.setName(getContext().getResources().getString(R.string.labour));
            cost.setCostTypeEnum("labour");
            cost.setCostType(3);
            cost.setCost(0.0);
            costs.add(cost);
        }

        if (!hasService) {
            WorkOrderCost cost = new WorkOrderCost();
            cost.setName(getContext().getResources().getString(R.string.services));
            cost.setCostTypeEnum("service");
            cost.setCostType(4);
            cost.setCost(0.0);
            costs.add(cost);
        }
    }

    @Override
    public void onTabSelected(int tabPosition) {
        // The tab position is used directly as the cost type, so position 1 means items. The
        // editor is shown for that type's entry, possibly null, before costType is updated.
        presenter.showCostEditor(workOrderId, siteId, findCostByType(tabPosition));
        costType = tabPosition;
    }

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreate, so listener is already set for every later callback.
        super.onAttach(context);
        try {
            // listener stays null when the host activity does not implement WorkorderSummaryListener.
            if (context instanceof WorkorderSummaryListener) {
                listener = (WorkorderSummaryListener) context;
            }
        } catch (ClassCastException ex) {
            reportError(util.createErrorData(WorkOrderCostFragment2.class.getSimpleName(), ex.toString()));
            Log.e(WorkOrderCostFragment2.class.getSimpleName(), "Not a listener");
        }
    }

    @Override
    public void showTotalCost(WorkOrderCost totalCost) {
        // Adds the given total to the summary card, then forwards the card's total to the listener
        // and saves it for the work order.
        summaryView.addCost(totalCost);
        if (listener != null) {
            listener.putData("wo_cost_key", "" + summaryView.getTotalCost());
        }
        util.updateWorkorderTotalCost(workOrderId, summaryView.getTotalCost());
    }

    @Override
    public void setAddButtonVisible(boolean visible) {
        listView.setAddVisible(visible);
    }
}
