/*
 * Confirmation handler that deletes the attachment at one position from the approval form and then
 * confirms the deletion with a toast.
 */
package com.cyvalix.mobile.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cyvalix.mobile.R;

class DeleteFieldListener implements DialogInterface.OnClickListener {
    final CustomApproveForm form;
    final int position;
    DeleteFieldListener(CustomApproveForm form, int position) {
        this.form = form;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both lists and the grid are removed by the same int index, which keeps the three
        // aligned; later items each shift down one place.
        form.attachments.remove(position);
        form.formAttachments.remove(position);
        form.formHelper.removeGridItem(1116, position);
        Toast.makeText(form, R.string.customform_del_msg, Toast.LENGTH_SHORT).show();
    }
}
