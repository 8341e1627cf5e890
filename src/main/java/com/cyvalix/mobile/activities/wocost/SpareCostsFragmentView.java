/*
 * Fragment-level view for spare costs. Views passed to addView are appended to one LinearLayout,
 * and setter methods switch the spinner, add button, done bar and footer. Done, cancel and add
 * taps go to every registered SpareCostsListener through three small click listeners.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SpareCostsFragmentView extends BaseListenableView<SpareCostsView.SpareCostsListener> implements SpareCostsView {
    ProgressBar progressBar;
    LinearLayout costsLayout;
    TextView noDataText;
    FloatingActionButton addButton;
    LayoutInflater inflater;
    View doneLayout;
    TextView totalCostText;
    RelativeLayout updateLayout;
    Button doneButton;
    Button cancelButton;

    View doneButtonLayout;
    /**
     * Clicks are wired once here. The listener objects read getListeners at each tap, so listeners
     * registered later still get them.
     */
    public SpareCostsFragmentView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_work_order_spares_cost, container, false);
        costsLayout = (LinearLayout) findView(R.id.baseLayout);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        noDataText = (TextView) findView(R.id.tv_noData);
        addButton = (FloatingActionButton) findView(R.id.fab_add);
        doneLayout = findView(R.id.doneLayout);
        doneButtonLayout = findView(R.id.doneBtnLayout);
        // The footer parts start hidden; only setFooterVisible(true) shows updateLayout and
        // doneButtonLayout together.
        doneButtonLayout.setVisibility(View.GONE);

        totalCostText = (TextView) findView(R.id.totalCostVal_tv);
        updateLayout = (RelativeLayout) findView(R.id.update_layout);
        updateLayout.setVisibility(View.GONE);
        doneButton = (Button) findView(R.id.doneBtn);
        doneButton.setOnClickListener(new DoneClickListener(this));
        cancelButton = (Button) findView(R.id.cancelButton);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        addButton.setOnClickListener(new AddClickListener(this));
    }

    @Override
    public void setTotalCost(String cost) {
        totalCostText.setText(cost);
    }


    @Override
    public void addView(View v, boolean isSparePart) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,0);
        costsLayout.addView(v,params);
    }

    @Override
    public void setDoneVisible(boolean visible) {
        if (visible) {
            doneLayout.setVisibility(View.VISIBLE);
        } else {
            doneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFooterVisible(boolean visible) {
        if (visible) {
            updateLayout.setVisibility(View.VISIBLE);
            doneButtonLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            updateLayout.setVisibility(View.GONE);
            doneButtonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        costsLayout.setVisibility(View.GONE);
    }

    @Override
    public void setAddVisible(boolean visible) {

        if (visible) {
            addButton.setVisibility(View.VISIBLE);
        }
        else
        {
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgress() {
        costsLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }



}
