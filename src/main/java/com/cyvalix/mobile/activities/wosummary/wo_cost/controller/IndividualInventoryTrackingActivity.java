/*
 * Screen that lists unused rotating assets for one inventory entry. onCreate reads the inventory
 * id, name, previously selected ids and cost type from the intent. It then wires the toolbar, the
 * done and cancel buttons and an AssetTrackingAdapter seeded with those ids, and calls loadItems.
 * loadItems runs a RotatingAssetsTask with a filter built from the cost type and inventory id and
 * hands results to AssetsCallback. setContentVisible switches between the list and the empty view.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.tracking.adapter.AssetTrackingAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.tasks.RotatingAssetsTask;

import java.util.ArrayList;
import java.util.List;

public class IndividualInventoryTrackingActivity extends BaseActivity implements ItemClickListener {

    /**
     * Stays 0 when the inventory_id extra is absent. The -1 default of getLongExtra applies only
     * if the extra exists with another type.
     */
    long inventoryId;
    LinearLayout doneLayout;
    ProgressBar progressBar;
    TextView emptyView;
    RecyclerView recyclerView;
    Button doneButton;
    Button cancelButton;
    View listContainer;
    /**
     * Set from the cost_type extra in onCreate before loadItems uses it to choose the filter
     * field.
     */
    String costType;
    AssetTrackingAdapter adapter;

    @Override
    public void onItemClick(Object item, int position, int count) {

    }

    /**
     * When offline, it shows the no-network message and leaves the list as it is.
     */
    private void loadItems() {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }
        RotatingAssetsTask task = new RotatingAssetsTask(this, new AssetsCallback(this));
        // Maps the cost type case-insensitively: "Items" gives rotatingItem, "tools" gives
        // rotatingTool, and any other value leaves the field name empty.
        String serachQuery = "";
        if(costType.equalsIgnoreCase("items")){
            serachQuery = "rotatingItem";
        }else if(costType.equalsIgnoreCase("tools")){
            serachQuery = "rotatingTool";
        }
        task.setFilter(buildFilter(serachQuery),true);
        task.execute("");
    }

    /**
     * Shows either the list container with its recycler view or the no-data text, never both.
     */
    void setContentVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets two filter values: the given field matched against the inventory id, and isUsed matched
     * against "false". Example: inventoryId 42 with key rotatingTool gives (rotatingTool, 36,
     * ["42"]) and (isUsed, 15, ["false"]).
     */
    private Filter buildFilter(String searchKey) {
        List<String> ids = new ArrayList<>();
        ids.add(inventoryId+"");
        List<String> isUsed = new ArrayList<>();
        isUsed.add("false");

        Filter filter = new Filter();
        // ORDER IS KEY - ACCESSORS, OPERATOR TYPE and  LIST OF STRINGS TO MATCH
        filter.setFilterValue(searchKey, 36, ids);
        filter.setFilterValue("isUsed", 15, isUsed);



        return filter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_inventory_tracking);


        if (getIntent().hasExtra("inventory_id")) {
            inventoryId = getIntent().getLongExtra("inventory_id",-1);
        }

        String inventoryName = "";
        if (getIntent().hasExtra("inventory_name")) {
            inventoryName = getIntent().getStringExtra("inventory_name");
        }
        ArrayList<Long> selectedIds= null;

        if (getIntent().hasExtra("sel_ids_list")) {
            // The extra is cast unchecked to a list of Long ids. Without it, selectedIds stays
            // null and no selection is passed to the adapter.
            selectedIds = (ArrayList<Long>) getIntent().getExtras().getSerializable("sel_ids_list");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // These calls use the toolbar installed as the action bar on the line above, so they must
        // follow setSupportActionBar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setTitle(inventoryName);

        doneLayout = findViewById(R.id.doneLayout);
        progressBar = findViewById(R.id.progressBar);
        emptyView = findViewById(R.id.tv_noData);

        doneButton = findViewById(R.id.doneBtn);
        doneButton.setOnClickListener(new SaveInventoryClickListener(this));

        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new BackClickListener(this));


        listContainer = findViewById(R.id.rvLayout);

        costType = (String) getIntent().getExtras().get("cost_type");


        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with an empty list before the load begins.
        adapter = new AssetTrackingAdapter(this, new ArrayList());

        if(selectedIds != null){
            adapter.setSelectedIds(selectedIds);
        }

        recyclerView.setAdapter(adapter);


        // Runs last, after costType and inventoryId are set, because the cost-type check and
        // buildFilter read them.
        loadItems();
    }
}
