/*
 * Save handler for the e-signature screen.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class ESignatureSaveClickListener implements View.OnClickListener {
    private final ESignatureActivity activity;

    ESignatureSaveClickListener(ESignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The order matters: the signature is written to the activity's file path first, then the
        // result is set, then the screen closes through back-press handling.
        activity.signatureView.saveSignature(activity.signatureParent, activity.filePath);
        activity.setSignatureResult();
        activity.onBackPressed();
    }
}
