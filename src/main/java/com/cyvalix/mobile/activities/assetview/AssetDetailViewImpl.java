/*
 * Inflates the asset detail dialog, binds its header text views and a RecyclerView list, and fills
 * them from an Asset in showAsset. Header fields come straight from the Asset or from DbHelper
 * lookups for state and category. The longer label/value rows go into the shared details map,
 * which the WorkOrderDetailAdapter was built with and receives again through setItems. A close
 * button click goes through CloseClickListener to each listener returned by getListeners.
 */
package com.cyvalix.mobile.activities.assetview;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.WorkOrderDetailAdapter;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.AssetState;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AssetDetailViewImpl extends BaseListenableView<AssetDetailView.CloseListener> implements AssetDetailView {

    /**
     * Label-to-value rows for the list, keyed by localized label strings. LinkedHashMap keeps
     * insertion order, so rows appear in the order showAsset puts them, and putting an existing
     * label replaces its value in place.
     */
    Map<String, String> details = new LinkedHashMap<>();
    Asset asset;

    WorkOrderDetailAdapter adapter;
    CyvalixUtil util;

    TextView stateText;
    View showMoreLayout;
    TextView idText;
    TextView nameText;
    TextView categoryText;
    TextView typeText;
    TextView locationText;
    TextView timeText;
    TextView descriptionText;
    LinearLayout headerLayout;
    NestedScrollView contentScrollView;
    ImageView closeButton;

    /**
     * Shown wherever a value is empty, unset or out of range.
     */
    private String placeholder = "---";

    RecyclerView moreDetailsList;

    /**
     * Prepended to the raw id, so an id of 42 shows as #ID42.
     */
    private String idPrefix = "#ID";

    public AssetDetailViewImpl(LayoutInflater inflater, ViewGroup group, Activity activity) {
        // attachToRoot is false, so the layout takes the group's params but is not added to the
        // group here.
        view = inflater.inflate(R.layout.dialog_asset_detail, group, false);

        showMoreLayout = findView(R.id.showMoreLayout);

        stateText = findView(R.id.asset_state);
        idText = findView(R.id.asset_id);
        nameText = findView(R.id.asset_name);
        descriptionText = findView(R.id.asset_content);
        categoryText = findView(R.id.catTxt);
        typeText = findView(R.id.typeTxt);
        timeText = findView(R.id.timeTxt);
        locationText = findView(R.id.locTxt);
        headerLayout = findView(R.id.headerLayout);
        contentScrollView = findView(R.id.asset_content_scrollview);
        closeButton = findView(R.id.closeBtn);

        closeButton.setOnClickListener(new CloseClickListener(this));

        moreDetailsList = findView(R.id.asset_more_details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        // The adapter is built around the same map that showAsset later fills.
        adapter = new WorkOrderDetailAdapter(details, getContext());
        moreDetailsList.setLayoutManager(layoutManager);
        moreDetailsList.setAdapter(adapter);

        // View.setOnScrollChangeListener exists only from API 23 (M), so older devices get no
        // scroll listener on the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentScrollView.setOnScrollChangeListener(new AssetDetailScrollListener(this));
        }

        // Within this class it is used only to format dates in showAsset.
        util = new CyvalixUtil(activity);
    }

    /**
     * Returns text unless AppUtils treats it as empty, in which case it returns the ---
     * placeholder.
     */
    private String valueOrPlaceholder(String text) {
        return !AppUtils.INSTANCE.isEmptyString(text) ? text : placeholder;
    }

    @Override
    public void showAsset(Asset asset) {
        // A null asset leaves every view and the details map unchanged.
        if (asset != null) {

            this.asset = asset;

            String assetId = idPrefix + this.asset.getId();

            idText.setText(assetId);

            // The state name comes from a DbHelper lookup by state id; a missing state or an empty
            // name hides the label rather than showing the placeholder.
            AssetState assetState = DbHelper.INSTANCE.getAssetStateById(asset.getStateId());
            String stateName = assetState != null ? assetState.getName() : null;
            if (AppUtils.INSTANCE.isEmptyString(stateName)) {
                stateText.setVisibility(View.GONE);
            } else {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(stateName);
            }
            nameText.setText(this.asset.getName());
            if(!AppUtils.INSTANCE.isEmptyString(this.asset.getDescription())) {
                descriptionText.setText(this.asset.getDescription());
                descriptionText.setVisibility(View.VISIBLE);
            }
            else descriptionText.setVisibility(View.GONE);
            String category = DbHelper.INSTANCE.getAssetCategory(asset.getCategoryId());
            locationText.setText(valueOrPlaceholder(asset.getSpace_name()));
            categoryText.setText(valueOrPlaceholder(category));
            typeText.setText(valueOrPlaceholder(asset.getType()));

            // Geolocation rows are put only when the asset has geolocation enabled, and they are
            // put before the manufacturer row.
            if (asset.isGeoLocationEnabled()) {
                details.put(getContext().getResources().getString(R.string.location), valueOrPlaceholder(asset.getGeoLocation()));
                details.put(getContext().getResources().getString(R.string.current_location), valueOrPlaceholder(asset.getCurrent_location()));
                String moveStatus = getString(asset.isMovedStatus() ? R.string.yes : R.string.no);
                details.put(getContext().getResources().getString(R.string.move_status), moveStatus);

                long radiusVal = asset.getBorderRadius();
                // A zero or negative radius shows the placeholder: 0 gives ---, 25 gives 25.
                String radius = radiusVal > 0 ? radiusVal+"": placeholder;
                details.put(getContext().getResources().getString(R.string.borderRadius), radius);

                long distanceVal = asset.getDistanceMoved();
                // Here zero is a real value: 0 gives 0, while -1 or lower gives ---.
                String distance = distanceVal > -1 ? distanceVal+"": placeholder;
                details.put(getContext().getResources().getString(R.string.distance_moved), distance);

            }

            details.put(getContext().getResources().getString(R.string.manufacturer),  valueOrPlaceholder(asset.getManufacturer()));
            details.put(getContext().getResources().getString(R.string.model),  valueOrPlaceholder(asset.getModel()));

            details.put(getContext().getResources().getString(R.string.serial_no),  valueOrPlaceholder(asset.getSerialNo()));
            details.put(getContext().getResources().getString(R.string.tag_no),  valueOrPlaceholder(asset.getTagNo()));
            details.put(getContext().getResources().getString(R.string.part_no),  valueOrPlaceholder(asset.getPartNo()));
            details.put(getContext().getResources().getString(R.string.unit_price),  valueOrPlaceholder(asset.getUnitPrice()+""));
            details.put(getContext().getResources().getString(R.string.supplier),  valueOrPlaceholder(asset.getSupplier()));

            // Dates at or below zero count as unset and show the placeholder; positive values are
            // formatted by CyvalixUtil as dd MMM yyyy.
            String purchaseDate = asset.getPurchasedDate() > 0 ? util.DateFormatter(asset.getPurchasedDate(), "dd MMM yyyy"): placeholder;
            details.put(getContext().getResources().getString(R.string.purchased_date), purchaseDate);

            String retireDate = asset.getRetireDate() > 0 ? util.DateFormatter(asset.getRetireDate(), "dd MMM yyyy"): placeholder;
            details.put(getContext().getResources().getString(R.string.retire_date), retireDate);

            String exipryDate = asset.getWarrantyExpiryDate() > 0 ? util.DateFormatter(asset.getWarrantyExpiryDate(), "dd MMM yyyy"): placeholder;
            details.put(getContext().getResources().getString(R.string.warranty_expiry_date), exipryDate);

            // The adapter only gets setItems when the map has at least one row.
            if (details != null  && !details.isEmpty()) {
                adapter.setItems(details);
            }
        }
    }

}
