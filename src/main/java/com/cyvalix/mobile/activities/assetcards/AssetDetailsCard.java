/*
 * Shows one asset's details in a card: id, state, name, description, category, type and location.
 * The constructor inflates the layout, caches the views and sends taps on the show-more area
 * through AssetDetailsClickHandler to the listeners. bind() fills the views, looking up the state
 * name and category text in DbHelper by the asset's ids. showLoading and hideLoading only toggle
 * the progress bar.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.AssetState;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;

public class AssetDetailsCard extends BaseListenableView<AssetDetailsView.AssetDetailsListener> implements AssetDetailsView {

    /**
     * Shown in place of an empty location, category or type.
     */
    private String placeholder = "---";
    /**
     * Put in front of the asset id, so id 42 is shown as "#ID42".
     */
    private String idPrefix = "#ID";
    TextView stateText;
    TextView idText;
    TextView nameText;
    TextView contentText;
    Asset asset;
    TextView categoryText;
    TextView typeText;
    TextView locationText;
    CyvalixUtil util;
    ProgressBar progressBar;
    String dateFormat;
    View topLayout;
    View showMoreLayout;

    public AssetDetailsCard(LayoutInflater inflater, ViewGroup parent, Activity activity) {
        view = inflater.inflate(R.layout.asset_details_card_layout, parent, false);

        progressBar = (ProgressBar) findView(R.id.progressBar);
        topLayout = findView(R.id.topll);
        showMoreLayout = findView(R.id.showMoreLayout);
        stateText = (TextView) findView(R.id.asset_state);
        idText = (TextView) findView(R.id.asset_id);
        nameText = (TextView) findView(R.id.asset_name);
        contentText = (TextView) findView(R.id.asset_content);
        categoryText = (TextView) findView(R.id.catTxt);
        typeText = (TextView) findView(R.id.typeTxt);
        locationText = (TextView) findView(R.id.locTxt);

        AssetDetailsClickHandler clickHandler = new AssetDetailsClickHandler(this);
        showMoreLayout.setOnClickListener(clickHandler);

        util = new CyvalixUtil(activity);
        dateFormat = "dd MMM yyyy hh:mm aaa";
    }

    /**
     * Returns the value unless AppUtils treats it as empty, in which case it returns the
     * placeholder. For example, an empty type shows "---".
     */
    private String valueOrDefault(String value) {

        if (!AppUtils.INSTANCE.isEmptyString(value)) {
            return value;
        } else {
            return placeholder;
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(Asset asset) {

        // A null asset leaves every view and the stored asset unchanged.
        if (asset != null) {

            this.asset = asset;

            idText.setText(idPrefix + this.asset.getId());

            // The state is looked up by id. A missing state or an empty name hides the state label
            // instead of showing a blank one.
            AssetState assetState = DbHelper.INSTANCE.getAssetStateById(asset.getStateId());
            String state = null;

            if (assetState != null) {
                state = assetState.getName();
            }

            if (AppUtils.INSTANCE.isEmptyString(state)) {
                stateText.setVisibility(View.GONE);
            } else {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(state);
            }

            nameText.setText(this.asset.getName());

            // An empty description hides its view instead of showing empty text.
            if (!AppUtils.INSTANCE.isEmptyString(this.asset.getDescription())) {
                contentText.setText(this.asset.getDescription());
                contentText.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.GONE);
            }

            // The category text comes from DbHelper by category id. Like location and type, it
            // falls back to the placeholder when empty.
            String cat = DbHelper.INSTANCE.getAssetCategory(asset.getCategoryId());

            locationText.setText(valueOrDefault(asset.getSpace_name()));
            categoryText.setText(valueOrDefault(cat));
            typeText.setText(valueOrDefault(asset.getType()));
        }
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

}
