/*
 * Screen view for adding services to a work order. The constructor installs its toolbar as the
 * activity's action bar and builds a ServicesAdapter whose selection callbacks go to the activity.
 * showServices and showNoData swap the list and empty state. addService and removeService update
 * the adapter's selection and the done bar. Done and cancel taps go through their own listener
 * classes.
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
import com.cyvalix.mobile.activities.tracking.adapter.ServicesAdapter;
import com.cyvalix.mobile.modelClasses.Services;
import com.cyvalix.mobile.util.AppDelegate;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderInventoryCard extends BaseListenableView<ServicesContract.Listener> implements ServicesContract {
    BaseActivity activity;
    Spinner storeSpinner;
    ProgressBar progressBar;
    TextView noDataText;
    View listLayout;
    View doneLayout;
    ServicesAdapter adapter;
    RecyclerView recyclerView;
    Button doneButton;
    Button cancelButton;
    String currency;




    /**
     * Side effect: the activity's support action bar is replaced with this layout's toolbar, with
     * title, home and up enabled.
     */
    public WorkOrderInventoryCard(LayoutInflater inflater, ViewGroup container, BaseActivity activity) {
        this.activity = activity;
        view = inflater.inflate(R.layout.activity_add_work_order_inventory, container, false);
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        storeSpinner = toolbar.findViewById(R.id.spinner_store);
        storeSpinner.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.addservice));
        this.activity.setSupportActionBar(toolbar);
        this.activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        noDataText = (TextView) findView(R.id.tv_noData);
        doneButton = (Button) findView(R.id.doneBtn);
        doneButton.setOnClickListener(new ServicesDoneListener(this));
        cancelButton = (Button) findView(R.id.cancelButton);
        cancelButton.setOnClickListener(new ServicesCancelListener(this));
        listLayout = findView(R.id.rvLayout);
        doneLayout = findView(R.id.doneLayout);
        // A missing currency becomes the empty string instead of failing.
        Object cur = AppDelegate.instance.getValue("orgCurrency");
        if(cur != null) {
            currency = cur.toString();
        }
        else {
            currency = "";
        }
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The activity must implement ServicesAdapter.ServicesSelectListener or the cast throws.
        // Service selections go to the activity, not to this card's ServicesContract listeners.
        adapter = new ServicesAdapter(getContext(), new ArrayList<>(), (ServicesAdapter.ServicesSelectListener)this.activity, currency);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hiding also hides the done bar. Showing does not bring it back; only addService or
     * removeService does that.
     */
    private void setListVisible(boolean visible) {

            if (!visible) {
                recyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
                doneLayout.setVisibility(View.GONE);
            }
            else {
                noDataText.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void showServices(List<Services> services) {
        // Shows the list and hands the services to the adapter; the done bar keeps whatever
        // visibility it had.
        setListVisible(true);
        adapter.setServices(services);
    }

    public void showNoData() {
        noDataText.setVisibility(View.VISIBLE);
        // setListVisible(false) also sets the no-data text visible and hides the list and done
        // bar.
        setListVisible(false);
    }

    public void addService(Services service,int position) {
        // Selects by service id and position in the adapter, then shows the done bar whatever its
        // previous state.
        adapter.selectService(service.getId(),position);
        doneLayout.setVisibility(View.VISIBLE);

    }

    public void showProgress() {
        // Only the spinner changes; the list and empty state keep their visibility.
        progressBar.setVisibility(View.VISIBLE);
    }

    public void removeService(Services service,int position,boolean isselected) {
        adapter.deselectService(service.getId(),position);
        // After the deselect, the done bar stays visible only when isselected is true; otherwise
        // it is hidden.
        if(isselected)
        {
            doneLayout.setVisibility(View.VISIBLE);
        }
        else
            doneLayout.setVisibility(View.GONE);

    }


}
