/*
 * Opens the reject work request dialog by inflating its layout and building and showing an
 * AlertDialog around it. It then wires the cancel button to RejectDialogCancelListener and the
 * confirm button to RejectWorkrequestConfirmListener. The confirm listener receives the comments
 * field and the dialog so it can read the input and close the dialog.
 */
package com.cyvalix.mobile.Fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvalix.mobile.R;

class RejectDialogClickListener implements View.OnClickListener {
    final WorkRequestFragment fragment;
    RejectDialogClickListener(WorkRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_reject_workrequest, null);
        final EditText commentsInput = (EditText) dialogView.findViewById(R.id.reject_comments);
        final Button cancelButton = (Button) dialogView.findViewById(R.id.reject_cancel);
        final Button confirmButton = (Button) dialogView.findViewById(R.id.reject_confirm);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons come from the inflated view, not from the dialog, so their listeners can be
        // attached after show.
        cancelButton.setOnClickListener(new RejectDialogCancelListener(this, dialog));
        confirmButton.setOnClickListener(new RejectWorkrequestConfirmListener(this, commentsInput, dialog));
    }
}
