/*
 * Hosts the WorkOrderAttachment fragment, passes it this activity's intent extras, and returns the
 * attachment the fragment reports when the screen closes. The fragment calls onAttachmentAdded,
 * which keeps only the latest attachment. finish then puts that attachment in the result intent
 * and also stores it as JSON under result_attachment.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.Fragments.WorkOrderAttachment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.gson.Gson;

public class WorkOrderAttachmentActivity extends BaseActivity implements WorkOrderAttachment.AttachmentListener {
    Attachment attachment;

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof WorkOrderAttachment) {
            WorkOrderAttachment attachment = (WorkOrderAttachment) fragment;
            attachment.setArguments(getIntent().getExtras());
        }
    }

    @Override
    public void finish() {
        // If no attachment was added, no result is set, so the caller gets the default cancelled
        // result.
        if (attachment != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("attachment", attachment);
            String json = new Gson().toJson(attachment);
            AppDelegate.instance.storeValue("result_attachment", json);
            Log.d("WorkOrderAttachmentActi", "finish: " + json);
            setResult(RESULT_OK, returnIntent);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_attachment);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView close = findViewById(R.id.attach_close_button);
        close.setOnClickListener(new AttachmentCloseClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Because the bundle is cleared after saving, nothing is restored if the activity is
        // recreated, including fragment state.
        outState.clear();
    }

    @Override
    public void onAttachmentAdded(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void onAttachmentCountChanged(long count) {
    }
}
