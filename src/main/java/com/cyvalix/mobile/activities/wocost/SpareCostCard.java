/*
 * Card for a work order's spare costs with a header, a collapsible cost list and a total. setCosts
 * rebuilds the name-keyed map and total from a full list, while addCost merges one cost into that
 * map and recomputes. Both push a list to the CostAdapter. expand and collapse toggle the list,
 * rotate the arrow and swap the ViewPager background.
 */
package com.cyvalix.mobile.activities.wocost;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.activities.tracking.adapter.CostAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpareCostCard extends BaseListenableView<SpareCostView.SpareCostListener> implements SpareCostView {
    ViewPager viewPager;
    ProgressBar progressBar;
    TextView noDataText;
    View headerView;
    View listView;
    ImageView arrowView;
    View addCostView;
    TextView totalCostText;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Starts true so that the collapse() call at the end of the constructor actually runs, hiding
     * the list and turning the arrow from 180 to 0.
     */
    boolean expanded = true;
    String currency;
    /**
     * Keyed by cost name, so two costs with the same name keep only the later one, both in the
     * total and in the rows addCost shows.
     */
    HashMap<String, WorkOrderCost> costsByName = new HashMap<>();
    List<WorkOrderCost> costs;
    double totalCost = 0;
    AppUtils formatter = AppUtils.INSTANCE;
    int arrowAngle = 180;
    Drawable background;
    int topOffset;
    CostAdapter adapter;

    public SpareCostCard(LayoutInflater inflater, ViewGroup container, WorkOrderCostView.WorkOrderCostListener listener) {
        view = inflater.inflate(R.layout.wo_spares_cost_card, container, false);
        // The container must be a ViewPager, otherwise the cast throws. Its background, not the
        // card's, is what expand, collapse and setTaskStyle change.
        viewPager = (ViewPager) container;
        progressBar = (ProgressBar) findView(R.id.progressBar);
        noDataText = (TextView) findView(R.id.tv_noData);
        headerView = findView(R.id.header);
        listView = findView(R.id.list);
        arrowView = (ImageView) findView(R.id.arrowDownImg);
        arrowView.setOnClickListener(new ArrowClickListener(this));
        addCostView = findView(R.id.addAddtnlCost);
        addCostView.setOnClickListener(new AddCostClickListener(this));
        totalCostText = (TextView) findView(R.id.totalCost_tv);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The value stored under "orgCurrency" must be non-null here, since toString is called on
        // it directly.
        currency = AppDelegate.instance.getValue("orgCurrency").toString();
        costs = new ArrayList<>();
        // The listener passed to the constructor goes only to the adapter, not to this card's
        // SpareCostListener set; the adapter starts on an empty list.
        adapter = new CostAdapter(getContext().getApplicationContext(), costs, listener, currency);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        background = ((LayerDrawable)getContext().getResources().getDrawable(R.drawable.custom_bg_gradient)).findDrawableByLayerId(R.id.part2);
        topOffset = background.getBounds().top;
        collapse();
    }

    private void rotateArrow() {

            // Example: from 180 the arrow animates over 500 ms to 0, and the next call animates it
            // back to 180.
            if (arrowAngle == 0) {
                arrowAngle = 180;
            } else if (arrowAngle == 180) {
                arrowAngle = 0;
            }
            arrowView.animate().rotation(arrowAngle).setDuration(500)
                    .start();

    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            listView.setVisibility(View.VISIBLE);
            addCostView.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.custom_bg_gradient_cost);
            // mutate gives this drawable its own state, so changes to it do not reach other
            // drawables loaded from the same resource.
            drawable.mutate();
            rotateArrow();
            viewPager.setBackground(drawable);

        }

    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Replaces the shown costs; costsByName is rebuilt from this list, so later addCost totals
     * start from it. The adapter gets the list as given.
     */
    public void setCosts(List<WorkOrderCost> costs) {
        showContent();
        totalCost = 0;
        costsByName.clear();
        for (WorkOrderCost cost: costs) {
            totalCost += cost.getCost();
            costsByName.put(cost.getName(), cost);
        }
        // The sum, e.g. 19.75 for costs 12.5 and 7.25, goes through CyvalixUtil with 2 before it
        // is shown and stored for getTotalCost.
        totalCost = CyvalixUtil.getFormatedDoubleDecimals(totalCost,2);
        totalCostText.setText(formatter.twoDecimalPrecision(totalCost) + " " + currency);
        adapter.setCosts(costs);
    }

    /**
     * Replaces background with a whole drawable. A later expand or collapse sets its own drawable
     * on the pager and overrides this one.
     */
    public void setTaskStyle(boolean isTask) {
        if (isTask) {
            background = getContext().getResources().getDrawable(R.drawable.custom_bg_gradient_task);
        } else {
            background = getContext().getResources().getDrawable(R.drawable.custom_bg_gradient);
        }
        background.mutate();
        viewPager.setBackground(background);
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void collapse() {

        // Does nothing when already collapsed, so repeated calls never rotate the arrow back.
        if (expanded) {
            expanded = false;
            listView.setVisibility(View.GONE);
            addCostView.setVisibility(View.GONE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.custom_bg_gradient);
            drawable.mutate();
            rotateArrow();
            viewPager.setBackground(drawable);

        }
    }

    public void showContent() {
        noDataText.setVisibility(View.GONE);
        headerView.setVisibility(View.VISIBLE);
        if (expanded) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes the total from the map, so the row order follows HashMap iteration. This total is
     * not passed through CyvalixUtil rounding.
     */
    public void addCost(WorkOrderCost cost) {
        // Example: with A at 10 and B at 5, adding a new A at 3 replaces the old A, so the total
        // becomes 8.
        costsByName.put(cost.getName(), cost);
        totalCost = 0;
        for (WorkOrderCost workOrderCost: costsByName.values()) {
            totalCost += workOrderCost.getCost();
        }
        totalCostText.setText(formatter.twoDecimalPrecision(totalCost) + " " + currency);
        ArrayList<WorkOrderCost> costs = new ArrayList<>(costsByName.values());
        adapter.setCosts(costs);
    }

    /**
     * Hides the header and list but leaves the no-data text as it is. showContent brings the
     * header and list back; hideProgress hides only the spinner.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }
}
