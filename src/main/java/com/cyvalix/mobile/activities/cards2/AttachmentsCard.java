/*
 * Builds an attachment card from an inflated layout and shows one Attachment in it: its name, plus
 * an icon tinted by the attachment type looked up from its content type. A caller toggles between
 * a progress bar and the content area with showLoading and hideLoading, then passes the attachment
 * to setAttachment, which either fills the content or shows an empty-state layout. Clicks on the
 * show-more area and the add-attachment label share one AttachmentClickListener that notifies card
 * listeners. A click on the top row is wired only once an attachment is set, and opens it through
 * FileUtils as a URL source.
 */
package com.cyvalix.mobile.activities.cards2;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.FileUtils;

public class AttachmentsCard extends BaseListenableView<CardListener> implements AttachmentsView {

    CyvalixUtil util;
    ProgressBar progressBar;
    TextView nameText;
    View topLayout;
    Attachment attachment;
    View showMoreLayout;
    View noDataLayout;
    TextView addAttachmentText;
    View contentLayout;


    public AttachmentsCard(LayoutInflater inflater, ViewGroup viewGroup, Activity activity) {
        view = inflater.inflate(R.layout.attachments_card_layout, viewGroup, false);
        progressBar = findView(R.id.progressBar);
        nameText = findView(R.id.attachment_name_tv);
        showMoreLayout = findView(R.id.showMoreLayout);
        contentLayout = findView(R.id.content);
        noDataLayout = findView(R.id.noDataLayout);
        addAttachmentText = findView(R.id.addAttachmentLbl);
        topLayout = findView(R.id.topll);

        // One listener instance serves both clickable areas, so listeners receive the same card
        // name whichever area was tapped.
        AttachmentClickListener listener = new AttachmentClickListener(AttachmentsCard.this);

        showMoreLayout.setOnClickListener(listener);
        addAttachmentText.setOnClickListener(listener);
        util = new CyvalixUtil(activity);
    }

    /**
     * Looks up the attachment type for the content type; when none matches, only an error is
     * logged and the name keeps whatever start drawable it had before.
     */
    private void applyTypeIcon(String contentType) {
        Constants.AttachmentType attachmentType = Constants.AttachmentType.getSourceType(contentType);
        int color;
        if(attachmentType == null){
            Log.e("File Null", "");
        }else{
            color = ContextCompat.getColor(getContext(), attachmentType.getColorCode());
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(attachmentType.getIcon(), 0, 0, 0);
            // The relative drawables array is ordered start, top, end, bottom, so index 0 is the
            // start icon just set; SRC_IN tints only the icon's drawn pixels with the type colour.
            if (nameText.getCompoundDrawablesRelative() != null) {
                nameText.getCompoundDrawablesRelative()[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAttachment(Attachment attachment) {
        // A non-null attachment fills the name and icon and shows the content; null only swaps to
        // the empty-state layout, leaving the previous attachment in the field and any earlier
        // top-row click handler in place.
        if (attachment != null) {
            this.attachment = attachment;
            nameText.setText(attachment.getFieldName());
            applyTypeIcon(attachment.getContentType());
            noDataLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // The lambda captures this attachment, so each call replaces the handler with one that
            // opens the latest attachment.
            topLayout.setOnClickListener(v -> FileUtils.openAttachment(getContext(), attachment, FileUtils.SourceType.URL));
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }
}
