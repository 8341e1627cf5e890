/*
 * Shows a cost figure followed by the organisation currency read from the app delegate, and
 * reports show-more clicks through CostClickListener.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

public class CostCard extends BaseListenableView<CardListener> implements CostView {

    double cost;
    TextView costText;
    LinearLayout showMoreButton;
    private final String currency;

    public CostCard(LayoutInflater inflater, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.cost_card_layout, viewGroup, false);
        costText = findView(R.id.cost_tv);
        showMoreButton = findView(R.id.showMoreBtn);
        showMoreButton.setOnClickListener(new CostClickListener(this));
        // The currency is read once when the card is built, so a later change to the stored value
        // is not reflected on this card.
        currency = AppDelegate.instance.getValue("orgCurrency").toString();
    }

    @Override
    public void setCost(double cost) {
        this.cost = cost;
        // The cost is first rounded to two decimals, then passed through the two-decimal formatter
        // and joined with a space and the currency.
        double totalCost = CyvalixUtil.getFormatedDoubleDecimals(cost, 2);

        costText.setText(AppUtils.INSTANCE.twoDecimalPrecision(totalCost) + " " + currency);
    }
}
