/*
 * Renders a work order summary: status, serial number with a "#" prefix, subject, optional
 * description, request source with a tinted icon, formatted due date, and the linked asset or
 * space. It implements TimeCardContract, so a presenter drives it through showProgress,
 * hideProgress, showStatus and showWorkorder. Show-more and the space row report to listeners
 * through their own click listeners, and a later showStatus call can replace or hide the status
 * text set by showWorkorder.
 */
package com.cyvalix.mobile.activities.cards2;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

public class WorkorderOverviewCard extends BaseListenableView<TimeCardContract.Listener> implements TimeCardContract {

    TextView statusText;
    ProgressBar progressBar;
    View topLayout;
    TextView idText;
    TextView subjectText;
    TextView descriptionText;
    TextView sourceText;
    TextView dueDateText;
    TextView assetText;
    TextView assetLabelText;
    Button sourceButton;
    Workorder workorder;
    CyvalixUtil util;
    String dateFormat;
    View showMoreLayout;
    View spaceRow;
    /**
     * Placeholder shown when there is no due date or no linked resource.
     */
    private String emptyValue = "---";
    private String serialPrefix = "#";

    public WorkorderOverviewCard(LayoutInflater inflater, ViewGroup viewGroup, Activity activity) {
        view = inflater.inflate(R.layout.wo_overview_card_layout, viewGroup, false);
        progressBar = findView(R.id.progressBar);
        topLayout = findView(R.id.topll);
        showMoreLayout = findView(R.id.showMoreLayout);
        statusText = findView(R.id.wo_ov_status);
        idText = findView(R.id.wo_ov_id);
        subjectText = findView(R.id.wo_ov_subject);
        descriptionText = findView(R.id.wo_ov_content);
        sourceText = findView(R.id.srcTxt);
        sourceButton = findView(R.id.sourceImg);
        dueDateText = findView(R.id.dueDateTxt);
        assetText = findView(R.id.assetTxt);
        assetLabelText = findView(R.id.assetLbl);
        spaceRow = findView(R.id.spaceRow);

        new NoOpClickListener(this);
        showMoreLayout.setOnClickListener(new OverviewClickListener(this));
        spaceRow.setOnClickListener(new RefreshClickListener(this));

        util = new CyvalixUtil(activity);
        // Day, short month name, four-digit year and 12-hour time with an AM/PM marker; used for
        // every due date shown by showWorkorder.
        dateFormat = "dd MMM yyyy hh:mm aaa";
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showStatus(String message) {
        // An empty message, or "no status" in any letter case, hides the status line; any other
        // text is shown.
        if(!AppUtils.INSTANCE.isEmptyString(message)) {
            if (message.equalsIgnoreCase("no status")) {
                statusText.setVisibility(View.GONE);
            } else {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(message);
            }
        } else {
            statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWorkorder(Workorder workorder) {
       // A null work order leaves the card unchanged.
       if (workorder != null) {
           this.workorder = workorder;

           statusText.setText(workorder.getStatus());
           idText.setText(serialPrefix + workorder.getSerialNo());
           subjectText.setText(workorder.getSubject());
           if (!AppUtils.INSTANCE.isEmptyString(workorder.getDescription())) {
               descriptionText.setText(workorder.getDescription());
               descriptionText.setVisibility(View.VISIBLE);
           } else {
               descriptionText.setVisibility(View.GONE);
           }

           Constants.RequestSource sourceType;

           // An unknown source type falls back to the type for code 1 for colour and icon, but the
           // label then shows the work order's raw source value.
           sourceType = Constants.RequestSource.getSourceType(this.workorder.getSourceType());
           if (sourceType != null) {
               sourceText.setText(sourceType.getStringVal());
           } else {
               sourceType = Constants.RequestSource.getSourceType(1);// default
               sourceText.setText(this.workorder.getSourceVal());
           }
           int color;
           color = ContextCompat.getColor(getContext(), sourceType.getColorCode());
           Drawable drawable;
           sourceButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
           drawable = getContext().getResources().getDrawable(sourceType.getIcon());
           sourceButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

           String dueDate = emptyValue;
           long date;

           date = workorder.getDueTime();
           // Due times of 0 or less count as unset and keep the placeholder.
           if(date > 0){
               dueDate = util.DateFormatter(date,dateFormat);
           }
           dueDateText.setText(dueDate);

           String assetSpace ="";
           // The resource type becomes the label only when it is non-null, non-empty, not the
           // literal text "null", and the resource id is positive; otherwise the generic label is
           // used.
           if (workorder.getResourceType()!= null && !workorder.getResourceType().equals("") && workorder.getResource_id() > 0 && !workorder.getResourceType().equalsIgnoreCase("null")) {
               assetSpace = workorder.getResourceType();
           }else {
               assetSpace = "SPACE/ASSET";
           }

           assetLabelText.setText(assetSpace);

           String assetName = emptyValue;
           // The name comes from getSourceName and is shown only when the resource id is positive,
           // otherwise the placeholder remains.
           if(workorder.getResource_id() > 0){
               assetName = workorder.getSourceName();
           }

           assetText.setText(assetName);
       }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
