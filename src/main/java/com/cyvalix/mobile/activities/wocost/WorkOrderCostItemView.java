/*
 * One row in a work order cost list. The constructor wires the delete icon, and setCost stores the
 * cost and fills name, amount, quantity and currency. It chooses a row color by position and a
 * quantity format by cost type.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;
import com.cyvalix.mobile.util.AppUtils;

public class WorkOrderCostItemView extends BaseListenableView<WorkOrderCostView.WorkOrderCostListener> implements WorkOrderCostView {
    TextView nameText;
    TextView quantityText;
    TextView currencyText;
    TextView costText;
    ImageView deleteButton;
    /**
     * The "qty" default is replaced in the constructor by the quantity string resource.
     */
    String quantityLabel = "qty";
    String currency;
    WorkOrderCost cost;

    public WorkOrderCostItemView(LayoutInflater inflater, ViewGroup container, String currency) {
        view = inflater.inflate(R.layout.cost_list_item, container, false);
        this.currency = currency;
        quantityLabel = getString(R.string.quantity);
        nameText = (TextView) findView(R.id.costName_tv);
        costText = (TextView) findView(R.id.cost_tv);
        quantityText = (TextView) findView(R.id.qty_tv);
        currencyText = (TextView) findView(R.id.currency_tv);
        deleteButton = (ImageView) findView(R.id.deleteRow);
        deleteButton.setOnClickListener(new CostDeleteClickListener(this));
    }

    @Override
    public void setCost(WorkOrderCost cost, int pos) {
        this.cost = cost;
        // Even positions get costRowBg and odd ones white, e.g. rows 0, 2 and 4 are shaded and
        // rows 1 and 3 are white, giving striped rows.
        if (pos == 0 || pos % 2 == 0) {
                view.setBackgroundColor(getContext().getResources().getColor(R.color.costRowBg));
            } else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.white));

        }
        nameText.setText(cost.getName());
        costText.setText(AppUtils.INSTANCE.twoDecimalPrecision(cost.getCost())+"");
        // getCostTypeEnum must be non-null. Items and tools show the quantity, a space and the
        // label. Labour and service show the number and a space. Any other type leaves the
        // previous quantity text in place.
        if(cost.getCostTypeEnum().equalsIgnoreCase("items") || cost.getCostTypeEnum().equalsIgnoreCase("tools"))
        {
            quantityText.setText(cost.getQuantity() + " " + quantityLabel);
        }
        else if(cost.getCostTypeEnum().equalsIgnoreCase("labour"))
        {
            quantityText.setText(cost.getQuantity() + " ");
        }
        else if(cost.getCostTypeEnum().equalsIgnoreCase("service"))
        {
            quantityText.setText(cost.getQuantity() + " ");
        }
        // Only cost type 5 shows delete; a reused row of another type hides it again.
        deleteButton.setVisibility(cost.getCostType() == 5 ? View.VISIBLE : View.GONE);
        currencyText.setText(currency);
    }
}
