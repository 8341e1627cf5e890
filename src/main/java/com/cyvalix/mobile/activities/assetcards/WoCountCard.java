/*
 * Displays a single work-order count with its label as a clickable card. The constructor inflates
 * the layout and sends taps on the card body to WoCountClickHandler, which reports the type key
 * stored by bind(). While loading, the progress bar replaces the card body, and hideLoading swaps
 * them back.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.util.AppUtils;

public class WoCountCard extends BaseListenableView<WoCountView.WoCountListener> implements WoCountView {

    ImageView showMoreBtn;
    TextView countText;
    TextView typeText;
    View showMoreLayout;
    String typeKey;
    ProgressBar progressBar;
    RelativeLayout cardLayout;

    public WoCountCard(LayoutInflater inflater, ViewGroup parent, Activity activity) {

        view = inflater.inflate(R.layout.asset_wo_count_card_layout, parent, false);

        progressBar = (ProgressBar) findView(R.id.progress_bar);
        countText = (TextView) findView(R.id.count_tv);
        typeText = (TextView) findView(R.id.woTypeTxt);
        showMoreBtn = (ImageView) findView(R.id.showMoreBtn);
        cardLayout = (RelativeLayout) findView(R.id.cardLayout);
        showMoreLayout = findView(R.id.showMoreLayout);

        WoCountClickHandler clickHandler = new WoCountClickHandler(this);
        cardLayout.setOnClickListener(clickHandler);
    }

    /**
     * Hiding the card body during loading also stops taps, since its click listener sits on that
     * layout.
     */
    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        cardLayout.setVisibility(View.GONE);
    }

    @Override
    public void setCount(String count) {
        countText.setText(count);
    }

    @Override
    public void bind(String woType, String content, String value, String typeKey, boolean isAlarm) {

        this.typeKey = typeKey;
        countText.setText(value);
        // The label is the content text with its first letter capitalised by AppUtils.
        typeText.setText(AppUtils.INSTANCE.capitalizeFirstLetter(content));

        // Only a true flag changes the label colour. False leaves whatever colour the label
        // already has.
        if(isAlarm) {
            typeText.setTextColor(getContext().getResources().getColor(R.color.alarmColour));
        }
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        cardLayout.setVisibility(View.VISIBLE);
    }
}
