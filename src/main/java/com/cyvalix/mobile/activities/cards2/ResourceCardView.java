/*
 * Renders a work order's resource (an asset, space, location or site) as a card. The card has a
 * type icon, a name, an expandable table of site, building, floor, space and category rows, and an
 * optional tappable location line. One of three show methods fills it: showResource sets every
 * row, showSiteResource shows only the site row, and showSimpleResource shows just the type and
 * name with the toggle arrow hidden. The arrow's ExpandClickListener reads expanded to choose
 * between expand and collapse, and both flip the arrow. Tapping an asset name notifies the card's
 * listeners, and tapping the location line opens a map through openMap.
 */
package com.cyvalix.mobile.activities.cards2;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.WoResource;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;

public class ResourceCardView extends BaseListenableView<CardListener> implements WoResourceView {

    private LinearLayout progressLayout, resourceLayout, locationLayout;
    private View divider;
    private ImageView resourceTypeIcon, arrowIcon;
    private TextView resourceTypeView, resourceNameView, siteNameView, buildingNameView, floorNameView, spaceNameView, categoryView, locationView;
    private TableRow siteRow, buildingRow, categoryRow, floorRow, spaceRow;
    private TableLayout resourceTable;
    /**
     * Whether the table is currently shown. It starts false, only expand and collapse change it,
     * and ExpandClickListener reads it to decide which of the two to call.
     */
    boolean expanded = false;
    AppUtils appUtils = AppUtils.INSTANCE;
    DbHelper dataUtils = DbHelper.INSTANCE;

    public ResourceCardView(LayoutInflater inflater, ViewGroup parent) {
        super();
        // attachToRoot is false, so the parent only supplies layout parameters and the view is not
        // added to it here.
        view = inflater.inflate(R.layout.wo_resource_card, parent, false);
        resourceTypeView = findView(R.id.resourceTypeTv);
        resourceNameView = findView(R.id.resourceNameTv);
        resourceTypeIcon = findView(R.id.resourceTypeIv);
        arrowIcon = findView(R.id.resource_arrow);
        siteRow = findView(R.id.siteRow);
        siteNameView = findView(R.id.siteName);
        buildingRow = findView(R.id.buildingRow);
        categoryRow = findView(R.id.categoryRow);
        buildingNameView = findView(R.id.buildingName);
        floorRow = findView(R.id.floorRow);
        floorNameView = findView(R.id.floorName);
        spaceRow = findView(R.id.spaceRow);
        spaceNameView = findView(R.id.spaceName);
        resourceTable = findView(R.id.resourceTable);
        categoryView = findView(R.id.resourceCategory);
        divider = findView(R.id.resourceDivider);
        locationLayout = findView(R.id.locationLayout);
        locationView = findView(R.id.locationTv);
        progressLayout = findView(R.id.resourcePb);
        resourceLayout = findView(R.id.resourcell);
        // Only the arrow toggles the table; the show methods set the name and location click
        // handlers later.
        arrowIcon.setOnClickListener(new ExpandClickListener(this));
    }

    /**
     * Builds a geo URI whose query pins the location with the label. For example, location
     * "12.97,77.59" and label "Pump 3" give "geo:12.97,77.59?q=12.97,77.59(Pump 3)". A null or
     * empty location does nothing.
     */
    final void openMap(String location, String label) {
        if (location != null && location.length() > 0) {
            Uri geoLocation = Uri.parse("geo:" + location+ "?q=" + location +"(" + label + ")");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoLocation);
            // Because the intent is restricted to this one package, the resolve check below fails
            // when that app is not installed, and no map opens.
            mapIntent.setPackage("com.google.android.apps.maps");
            // Checking resolveActivity first avoids the ActivityNotFoundException that
            // startActivity throws when no app matches.
            if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(mapIntent);
            }
        }
    }

    /**
     * The loading layout and the content layout are never shown together; hideLoading reverses
     * this call.
     */
    @Override
    public void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        resourceLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        progressLayout.setVisibility(View.GONE);
        resourceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the table and passes the arrow's current angle to rotateArrow, which animates the
     * arrow to the opposite end.
     */
    public void expand() {
        resourceTable.setVisibility(View.VISIBLE);
        rotateArrow(arrowIcon.getRotation());
        expanded = true;
    }

    public void collapse() {
        resourceTable.setVisibility(View.GONE);
        rotateArrow(arrowIcon.getRotation());
        expanded = false;
    }

    @Override
    public void showSimpleResource(String typeName, String resourceName) {

        resourceTypeView.setText(typeName);
        resourceNameView.setText(resourceName);
        // A previous showResource call may have attached an asset click handler, so it is cleared
        // here.
        resourceNameView.setOnClickListener(null);

        // The icon is chosen case-insensitively: "space" and "location" share the space icon,
        // "asset" gets the asset icon, and any other type keeps the icon set earlier.
        if (typeName.equalsIgnoreCase("space") || typeName.equalsIgnoreCase("location")) {
            resourceTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_space_icon));
        } else if (typeName.equalsIgnoreCase("asset")) {
            resourceTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_asset_white));
        }

        locationLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        // With the arrow hidden there is no way to toggle the table; the table's current
        // visibility is not changed here.
        arrowIcon.setVisibility(View.GONE);
    }

    @Override
    public void showResource(WoResource resourceObj, String typeName, String resourceName, String locationName, long categoryId) {

        // showSimpleResource may have hidden the arrow earlier, so it is shown again here.
        arrowIcon.setVisibility(View.VISIBLE);
        resourceTypeView.setText(typeName);
        resourceNameView.setText(resourceName);

        // Only assets get a clickable name. Spaces and locations clear any earlier handler, while
        // other types keep whatever handler was set before.
        if (typeName.equalsIgnoreCase("space") || typeName.equalsIgnoreCase("location")) {
            resourceNameView.setOnClickListener(null);
            resourceTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_space_icon));

        } else if (typeName.equalsIgnoreCase("asset")) {
            resourceNameView.setOnClickListener(new AssetClickListener(this));
            resourceTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_asset_white));

        }

        // Each location row is shown only for a positive id and hidden for 0 or less, so an asset
        // linked only to a site shows just the site row.
        if (resourceObj.getSiteId() > 0) {
            siteRow.setVisibility(View.VISIBLE);
            siteNameView.setText(resourceObj.getSiteName());

        } else {
            siteRow.setVisibility(View.GONE);
        }

        if (resourceObj.getBuildingId() > 0) {
            buildingRow.setVisibility(View.VISIBLE);
            buildingNameView.setText(resourceObj.getBuildingName());
        } else {
            buildingRow.setVisibility(View.GONE);
        }

        if (resourceObj.getFloorId() > 0) {
            floorRow.setVisibility(View.VISIBLE);
            floorNameView.setText(resourceObj.getFloorName());
        } else {
            floorRow.setVisibility(View.GONE);
        }

        if (resourceObj.getSpaceId() > 0) {
            spaceRow.setVisibility(View.VISIBLE);
            spaceNameView.setText(resourceObj.getSpaceName());
        } else {
            spaceRow.setVisibility(View.GONE);
        }

        // The categoryId argument is looked up as an asset category. If the lookup returns an
        // empty name, the row keeps its earlier visibility and text.
        if (categoryId > 0) {
            String assetCategory = dataUtils.getAssetCategory(categoryId);
            if (!appUtils.isEmptyString(assetCategory)) {
                categoryRow.setVisibility(View.VISIBLE);
                categoryView.setText(assetCategory);
            }

        } else {
            categoryRow.setVisibility(View.GONE);
        }

        // For spaces, the category is looked up again from the resource's own category id, as a
        // space category, and this result overrides the step above. Example: a space with resource
        // category 7 and a categoryId argument of 0 first has the row hidden, then shown again if
        // category 7 has a name.
        if (typeName.equalsIgnoreCase("space") ) {
            if (resourceObj.getCategoryId() > 0) {
                String category = dataUtils.getSpaceCategory(resourceObj.getCategoryId());
                if (!appUtils.isEmptyString(category)) {
                    categoryRow.setVisibility(View.VISIBLE);
                    categoryView.setText(category);
                }
            } else {
                categoryRow.setVisibility(View.GONE);
            }
        }

        if (!appUtils.isEmptyString(locationName)) {
            locationLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            locationView.setText(locationName);

            // Tapping the location opens the map, with the location name as the address and the
            // resource name as the pin label.
            locationView.setOnClickListener(new ResourceMapClickListener(this, locationName, resourceName));
        } else {
            locationLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

    }

    @Override
    public void showSiteResource(String resourceType, String resourceName, String siteName, String locationName) {

        resourceTypeView.setText(resourceType);

        // An empty resource name is shown as "---"; the category row is not touched by this
        // method.
        resourceNameView.setText(appUtils.isEmptyString(resourceName) ? "---" : resourceName);
        resourceNameView.setOnClickListener(null);

        if (resourceType.equalsIgnoreCase("space") || resourceType.equalsIgnoreCase("location")) {
            resourceTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_space_icon));
        } else if (resourceType.equalsIgnoreCase("asset")) {
            resourceTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_asset_white));
        }

        locationLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        // A site card shows only the site row, whatever the earlier call had shown.
        buildingRow.setVisibility(View.GONE);
        spaceRow.setVisibility(View.GONE);
        floorRow.setVisibility(View.GONE);
        siteRow.setVisibility(View.VISIBLE);

        siteNameView.setText(siteName);
        arrowIcon.setVisibility(View.VISIBLE);

        if (!appUtils.isEmptyString(locationName)) {
            locationLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            locationView.setText(locationName);
            // The map behaves as in showResource, through the equivalent LocationMapClickListener.
            locationView.setOnClickListener(new LocationMapClickListener(this, locationName, resourceName));
        } else {
            locationLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Flips between 0 and 180 degrees over 500 ms: an arrow at 0 turns to 180, and one at 180
     * returns to 0. Any other angle is used as the target unchanged.
     */
    private void rotateArrow(float currentRotation) {

        if (currentRotation == 0) {
            currentRotation = 180;
        } else if (currentRotation == 180) {
            currentRotation = 0;
        }

        arrowIcon.animate().rotation(currentRotation).setDuration(500).start();
    }
}
