/*
 * Inflates a card that shows where an alarm's resource is located. setAlarm fills in the resource
 * name and a category that DbHelper looks up by the alarm's category id. setResource fills in the
 * site, building, floor and space names from a WoResource. The show-more button toggles the
 * building, floor and space rows; they start hidden because the constructor toggles once from the
 * expanded state. showLoading and hideLoading only switch the progress bar, and setAlarm and
 * setResource can be called in either order.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.WoResource;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;

public class AlarmResourceCard extends BaseListenableView<ResourceView.ResourceListener> implements ResourceView {

    ProgressBar progressBar;
    TextView assetText;
    TextView categoryText;
    View assetLayout;
    TextView siteText;
    View buildingRow;
    View floorRow;
    View spaceRow;
    TextView buildingText;
    TextView floorText;
    TextView spaceText;
    TextView showMoreButton;
    CyvalixUtil util;
    String dateFormat;

    private String unknownValue = "---";
    /**
     * Starts true so that the constructor's toggleLocationRows call flips it to false, leaving the
     * card collapsed with the show-more label.
     */
    boolean expanded = true;
    Alarm alarm;

    public AlarmResourceCard(LayoutInflater inflater, ViewGroup container, Activity context) {

        view = inflater.inflate(R.layout.alarm_resource_card_layout, container, false);
        progressBar = (ProgressBar) findView(R.id.progressBar);

        assetText = (TextView) findView(R.id.assetTxt);
        categoryText = (TextView) findView(R.id.catTxt);
        siteText = (TextView) findView(R.id.siteTxt);
        buildingRow = findView(R.id.buildingRow);
        floorRow = findView(R.id.floorRow);
        spaceRow = findView(R.id.spaceRow);
        buildingText = (TextView) findView(R.id.buildingTxt);
        floorText = (TextView) findView(R.id.floorTxt);
        spaceText = (TextView) findView(R.id.spaceTxt);
        showMoreButton = (TextView) findView(R.id.showMoreBtn);
        showMoreButton.setOnClickListener(new ResourceCardClickListener(this));
        assetLayout = findView(R.id.assetLayout);
        assetLayout.setOnClickListener(new ResourceCardActionListener(this));
        // Must come after the lookups above, because the toggle touches the three rows and the
        // button. Starting from true, it hides the rows and sets the show-more text.
        toggleLocationRows();
        util = new CyvalixUtil(context);
        dateFormat = "dd MMM yyyy hh:mm aaa";
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    // Toggles the building, floor and space rows between collapsed and expanded
    @Override
    public void toggleLocationRows() {
        // Each call flips expanded. When it was true, the rows are hidden and the label reads
        // show-more; when it was false, the rows are shown and the label reads show-less.
        if (expanded) {
            buildingRow.setVisibility(View.GONE);
            floorRow.setVisibility(View.GONE);
            spaceRow.setVisibility(View.GONE);
            showMoreButton.setText(getString(R.string.show_more));
            expanded = false;
        } else {
            expanded = true;
            buildingRow.setVisibility(View.VISIBLE);
            floorRow.setVisibility(View.VISIBLE);
            spaceRow.setVisibility(View.VISIBLE);
            showMoreButton.setText(getString(R.string.show_less));
        }
    }

    @Override
    public void setAlarm(Alarm alarm) {
        // The alarm is stored before the texts are filled. The category comes from a local
        // database lookup by category id, not from the alarm itself.
        this.alarm = alarm;
        assetText.setText(alarm.getResourceName());
        String category = DbHelper.INSTANCE.getAssetCategory(alarm.getCategoryId());
        categoryText.setText(AppUtils.getOutputString(category));
    }

    @Override
    public void setResource(WoResource resource) {
        // A null resource is ignored, so the location texts keep whatever they showed before.
        if (resource != null) {
            siteText.setText(AppUtils.getOutputString(resource.getSiteName()));
            buildingText.setText(AppUtils.getOutputString(resource.getBuildingName()));
            floorText.setText(AppUtils.getOutputString(resource.getFloorName()));
            spaceText.setText(AppUtils.getOutputString(resource.getSpaceName()));

        }
    }
}
