/*
 * Builds a card view for a single approval from the approvals_desc_card_layout layout and fills it
 * in from an Approvals object. The constructor inflates the card and looks up its progress bar and
 * three text views once. Each later showApproval call then writes into those same views.
 */
package com.cyvalix.mobile.activities.approvals.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.util.AppUtils;

public class ApprovalsViewHolder extends BaseListenableView<Object> implements ApprovalsView {

    ProgressBar progressBar;
    TextView descView, idView, nameView;
    private String placeholder = "---";
    /**
     * Goes in front of the id, so an approval whose id is 42 is shown as "#42".
     */
    private String idPrefix = "#";

    public ApprovalsViewHolder(LayoutInflater inflater, ViewGroup parent, Activity activity) {

        view = inflater.inflate(R.layout.approvals_desc_card_layout, parent, false);
        progressBar = findView(R.id.progressBar);

        idView = findView(R.id.approval_id);
        nameView = findView(R.id.approval_name);
        descView = findView(R.id.approval_desc);

    }

    @Override
    public void showApproval(Approvals approvals) {
        // A null approval leaves the card showing whatever it showed before.
        if (approvals != null) {
            idView.setText(idPrefix + approvals.getId());
            nameView.setText(approvals.getSubject());
            // The description row is removed from the layout when there is no text, so the card
            // shrinks instead of keeping a blank line.
            if(!AppUtils.INSTANCE.isEmptyString(approvals.getDescription())) {
                descView.setText(approvals.getDescription());
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }
        }

    }

}
