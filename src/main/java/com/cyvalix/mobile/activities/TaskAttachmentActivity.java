/*
 * Full-screen host for a WorkOrderAttachment fragment that returns the attachment count and the
 * last added attachment to its caller. The launch intent's extras become the fragment's arguments,
 * both when onCreate adds it and whenever a fragment attaches. The fragment reports changes
 * through the AttachmentListener callbacks, which only store values in fields. finish() reads
 * those fields into the result intent and always sets RESULT_OK, however the screen is closed.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyvalix.mobile.Fragments.WorkOrderAttachment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Attachment;

public class TaskAttachmentActivity extends BaseActivity implements WorkOrderAttachment.AttachmentListener {

    String moduleName;
    String module;
    long recordId;
    long workOrderId;
    /**
     * Stays 0 unless the fragment reports a count, so the result carries 0 when nothing was
     * reported.
     */
    long attachmentCount = 0;
    Attachment attachment;

    @Override
    public void onAttachFragment(Fragment f) {
        // Also covers a fragment that the fragment manager restores after recreation, which
        // onCreate does not build again, so it still sees the current launch extras.
        if (f instanceof WorkOrderAttachment) {
            ((WorkOrderAttachment) f).setArguments(getIntent().getExtras());
        }
    }

    @Override
    public void onAttachmentCountChanged(long count) {
        attachmentCount = count;
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("attachmentCount", attachmentCount);
        // Holds -1 when the launch intent had no workOrderId extra.
        data.putExtra("taskId", workOrderId);
        // The attachment extra is present only after onAttachmentAdded has run, so callers must
        // treat it as optional.
        if(attachment!=null){
            data.putExtra("attachment",attachment);
        }
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_documents);

        moduleName = getIntent().getStringExtra("moduleName");
        module = getIntent().getStringExtra("module");
        recordId = getIntent().getLongExtra("id", -1);
        workOrderId = getIntent().getLongExtra("workOrderId", -1);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView title = findViewById(R.id.tv_attach_header);
        title.setText(getResources().getString(R.string.taskAttachment));

        ImageView close = findViewById(R.id.attach_close_button);
        close.setOnClickListener(new TaskAttachmentCloseListener(this));

        // The fragment is added only if the layout has a container and only on a first start;
        // after recreation the restored fragment is kept, and adding another would stack a
        // duplicate.
        if (findViewById(R.id.fragment_container) != null) {
            if (savedInstanceState == null) {
                Fragment f;
                f = new WorkOrderAttachment();
                f.setArguments(getIntent().getExtras());

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.add(R.id.fragment_container, f);
                transaction.commit();
            }
        }
    }

    @Override
    public void onAttachmentAdded(Attachment attachment) {
        this.attachment=attachment;
    }
}
