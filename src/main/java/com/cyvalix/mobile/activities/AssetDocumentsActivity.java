/*
 * Full-screen host for the WorkOrderAttachment fragment. The fragment receives this activity's
 * Intent extras as its arguments when it attaches, and it reports added attachments back through
 * the AttachmentListener callbacks. finish() then hands the most recent attachment to the caller,
 * and the close button gets its own click listener.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.Fragments.WorkOrderAttachment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.gson.Gson;

public class AssetDocumentsActivity extends BaseActivity implements WorkOrderAttachment.AttachmentListener {

    Attachment attachment;

    @Override
    public void onAttachmentCountChanged(long count) {

    }

    @Override
    public void onAttachmentAdded(Attachment attachment) {
        // Only the latest attachment is kept; each call replaces the previous one, so finish()
        // returns just that one.
        this.attachment = attachment;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        if(childFragment instanceof WorkOrderAttachment) {
            WorkOrderAttachment fragment = (WorkOrderAttachment) childFragment;
            // Arguments are set as the fragment attaches, so it sees the same extras the caller
            // passed to this activity.
            fragment.setArguments(getIntent().getExtras());
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when an attachment was added. The attachment goes back in the
        // result Intent, and through AppDelegate as JSON under "result_attachment".
        if(attachment != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("attachment", attachment);
            Gson gson = new Gson();
            String json = gson.toJson(attachment);
            AppDelegate.instance.storeValue("result_attachment", json);
            setResult(RESULT_OK, returnIntent);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_documents);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView close = (ImageView) findViewById(R.id.attach_close_button);
        close.setOnClickListener(new AssetDocumentsCloseClickListener(AssetDocumentsActivity.this));
    }
}
