/*
 * Card showing a titled percentage as two-decimal text and a progress bar, or a no-cost-list
 * message when the value is null. It starts hidden and appears on the first showPercentage call.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.cards2.CardListener;

public class PercentageCard extends BaseListenableView<CardListener> implements PercentageView {
    
    TextView titleTxt;
    ProgressBar percentBar, loadingBar;
    TextView percentageTxt, percentSymbolTxt;
    String percentSymbol = "%";
    float defaultPercentageTextSize;
    
    public PercentageCard(LayoutInflater inflater, ViewGroup parent)
    {
        view = inflater.inflate(R.layout.asset_percentage_card_layout, parent, false);
        titleTxt = (TextView) findView(R.id.titleTxt);
        percentBar = (ProgressBar) findView(R.id.percentView);
        loadingBar = (ProgressBar) findView(R.id.progressBar);
        percentageTxt = (TextView) findView(R.id.percentage_tv);
        // getTextSize returns pixels; the size is saved so a value shown after the null message
        // can restore the layout's size with COMPLEX_UNIT_PX.
        defaultPercentageTextSize = percentageTxt.getTextSize();
        percentSymbolTxt = (TextView) findView(R.id.percent_symbol_tv);
        view.setVisibility(View.GONE);
    }
    
    @Override
    public void showPercentage(String title, Double percent)
    {
        view.setVisibility(View.VISIBLE);
        titleTxt.setText(title);
    
        if(percent == null) {
            percentageTxt.setText(getString(R.string.no_costlist_found));
            // setTextSize(float) is in sp; percentBar and the symbol keep whatever an earlier call
            // set.
            percentageTxt.setTextSize(12f);
            return;
        }
        // Formats in the default locale, so the decimal separator may be a comma. Example: 45.678
        // becomes "45.68", and the bar gets 45 because intValue truncates.
        String formattedLabel = String.format("%.2f", percent);
        
        percentageTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultPercentageTextSize);
        percentageTxt.setText(formattedLabel);
        percentSymbolTxt.setText(percentSymbol);
        percentBar.setProgress(percent.intValue());
    }
    
    @Override
    public void showProgress()
    {
        loadingBar.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void hideProgress()
    {
        loadingBar.setVisibility(View.GONE);
    }
}
