/*
 * Builds the inventory picker screen: a toolbar with a store spinner, the inventory list, a
 * progress bar, a no-data text and done and cancel buttons. A presenter drives it through
 * ToolsPickerContract by pushing store names, inventory and the quantity and selection maps. The
 * host activity is cast to InventoryAdapter.InventoryListener and receives every row action. The
 * spinner, done and cancel events go to ToolSelectedListener, AddToolClickListener and
 * CancelToolClickListener, each built with this view.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.tracking.adapter.InventoryAdapter;
import com.cyvalix.mobile.modelClasses.Inventory;
import com.cyvalix.mobile.util.AppDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InventoryView extends BaseListenableView<ToolsPickerContract.ToolsPickerListener> implements ToolsPickerContract {
	BaseActivity host;
	Spinner storeSpinner;
	ProgressBar progressBar;
	TextView noDataText;
	List<String> storeNames;
	ArrayAdapter<String> storeAdapter;

	RecyclerView recyclerView;
	InventoryAdapter adapter;
	Button doneButton;
	Button cancelButton;
	View listLayout;
	View doneLayout;
	
	String currency;
	
	public InventoryView(LayoutInflater inflater,ViewGroup parent, BaseActivity activity) {
		host =activity;
		// The inherited view must be set first, because every findView call below searches it.
		view= inflater.inflate(R.layout.activity_add_work_order_inventory, parent, false);
		
		Toolbar toolbar = findView(R.id.toolbar);
		storeSpinner  = toolbar.findViewById(R.id.spinner_store);
		storeSpinner= toolbar.findViewById(R.id.spinner_store);
		// The title is blanked and hidden so the store spinner alone fills the toolbar.
		toolbar.setTitle("");
		storeSpinner.setVisibility(View.VISIBLE);
		host.setupToolbar(toolbar);
		host.getSupportActionBar().setDisplayShowTitleEnabled(false);
		host.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		host.getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Runs after storeSpinner is found, since it attaches the adapter and listener to it.
		setupStoreSpinner();
		
		progressBar=findView(R.id.progressBar);
		noDataText= findView(R.id.tv_noData);
		
		doneButton =findView(R.id.doneBtn);
		doneButton.setOnClickListener(new AddToolClickListener(this));
		
		cancelButton = findView(R.id.cancelButton);
		cancelButton.setOnClickListener(new CancelToolClickListener(this));
		
		listLayout = findView(R.id.rvLayout);
		doneLayout = findView(R.id.doneLayout);
		
		// Read once here; every later cost is shown with this currency.
		currency = AppDelegate.instance.getValue("orgCurrency").toString();
		recyclerView = findView(R.id.recyclerview);
		
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(manager);
		// the host activity receives the item callbacks of the list
		adapter = new InventoryAdapter(getContext(), new ArrayList<Inventory>(), (InventoryAdapter.InventoryListener) host, currency);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Shows or hides only the done bar.
	 */
	private void setDoneVisible(boolean visible)
	{
		if(visible) {
			doneLayout.setVisibility(View.VISIBLE);
		}
		else {
			doneLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * false hides the list and the done bar and shows the no-data text; true shows the list but
	 * leaves the done bar as it was.
	 */
	private void setContentVisible(boolean visible)
	{
		if(visible==false)
		{
			recyclerView.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);

			listLayout.setVisibility(View.GONE);
			doneLayout.setVisibility(View.GONE);
		}
		else
		{
			noDataText.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}
	private void setupStoreSpinner() {
		storeNames= new ArrayList<>();
		// storeNames backs the ArrayAdapter, so adapter.addAll appends to this list.
		storeAdapter = new ArrayAdapter<String>(host, R.layout.toolbar_spinner,storeNames);
		storeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		storeSpinner.setAdapter(storeAdapter);
		storeSpinner.setOnItemSelectedListener(new ToolSelectedListener(this));
	}
	@Override
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void showInventory(List<Inventory> list) {
		setContentVisible(true);
		adapter.setItems(list);
	}

	@Override
	public void showNoData() {
		noDataText.setVisibility(View.VISIBLE);
		setContentVisible(false);
	}

	@Override
	public void showStores(List<String> list) {
		noDataText.setVisibility(View.GONE);
		// Names are appended to any already present; setSelection(0) then picks the first store.
		storeAdapter.addAll(list);
		storeAdapter.notifyDataSetChanged();
		storeSpinner.setSelection(0);
	}

	@Override
	public List<Inventory> getSelectedInventory() {
		// Returns a copy of every item currently listed.
		return adapter.getItems();
	}

	@Override
	public void setQuantities(int position, HashMap<Long, Double> quantities, boolean doneQuant) {
		// doneQuant alone decides whether the done bar is shown.
		adapter.setQuantities(position, quantities);
		setDoneVisible(doneQuant);
	}

	@Override
	public void setSelectedIds(int position, HashMap<Long, ArrayList<Long>> ids, boolean visibility) {
		adapter.setSelectedIds(position, ids);
		setDoneVisible(visibility);
	}

}
