/*
 * Builds the labour picker, reusing the inventory picker layout with the store spinner hidden and
 * a titled toolbar. A presenter fills it through showLabours or showNoData and mirrors each
 * selection with addLabour and removeLabour. The host activity is cast to
 * LabourAdapter.LabourSelectListener and receives the taps. Done and cancel reach registered
 * listeners through LabourDoneListener and LabourCancelListener.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyvalix.mobile.activities.tracking.adapter.LabourAdapter;
import com.cyvalix.mobile.modelClasses.Labour;
import com.cyvalix.mobile.util.AppDelegate;

import java.util.ArrayList;
import java.util.List;

public class LabourView extends BaseListenableView<LabourContract.Listener> implements LabourContract {
	BaseActivity activity;
	Spinner storeSpinner;
	ProgressBar progressBar;
	TextView noDataText;

	RecyclerView recyclerView;
	LabourAdapter adapter;
	Button doneButton;
	Button cancelButton;
	View listLayout;
	View doneLayout;

	String currency;

	public LabourView(LayoutInflater inflater, ViewGroup parent, BaseActivity activity) {
		this.activity =activity;
		// The inherited view must be set before the findView calls below.
		view= inflater.inflate(R.layout.activity_add_work_order_inventory, parent, false);

		Toolbar toolbar = findView(R.id.toolbar);
		storeSpinner = toolbar.findViewById(R.id.spinner_store);
		// Hidden here because the layout is shared with the inventory picker's store spinner.
		storeSpinner.setVisibility(View.GONE);
		toolbar.setTitle(getString(R.string.addLabour));
		this.activity.setupToolbar(toolbar);
		this.activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
		this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.activity.getSupportActionBar().setDisplayShowHomeEnabled(true);

		progressBar=findView(R.id.progressBar);
		noDataText= findView(R.id.tv_noData);

		doneButton =findView(R.id.doneBtn);
		doneButton.setOnClickListener(new LabourDoneListener(this));

		cancelButton = findView(R.id.cancelButton);
		cancelButton.setOnClickListener(new LabourCancelListener(this));

		listLayout = findView(R.id.rvLayout);
		doneLayout = findView(R.id.doneLayout);

		// Read once here and passed on to the adapter.
		currency = AppDelegate.instance.getValue("orgCurrency").toString();
		recyclerView = findView(R.id.recyclerview);

		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(manager);
		// the host activity receives the selection callbacks of the list
		adapter = new LabourAdapter(getContext(), new ArrayList<>(), (LabourAdapter.LabourSelectListener) this.activity, currency);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * false hides the list and the done bar and shows the no-data text; true shows the list
	 * without touching the done bar.
	 */
	private void setContentVisible(boolean visible)
	{
		if(!visible)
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

	@Override
	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	public void showLabours(List<Labour> list) {
		setContentVisible(true);
		adapter.setLabours(list);
	}

	@Override
	public void showNoData() {
		noDataText.setVisibility(View.VISIBLE);
		setContentVisible(false);
	}

	public void addLabour(Labour labour, int pos){
		adapter.selectLabour(labour.getId(), pos);
		// Any selection shows the done bar.
		doneLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void removeLabour(Labour labour, int pos, boolean visible) {
		adapter.deselectLabour(labour.getId(), pos);
		// The caller passes whether the done bar stays shown after this removal.
		if(visible) {
			doneLayout.setVisibility(View.VISIBLE);
		}
		else {
			doneLayout.setVisibility(View.GONE);
		}
	}

}
