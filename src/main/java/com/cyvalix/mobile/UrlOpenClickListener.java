/*
 * Dialog button handler that opens its url with an ACTION_VIEW intent started from Main2Activity,
 * then dismisses the dialog.
 */
package com.cyvalix.mobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UrlOpenClickListener implements DialogInterface.OnClickListener {

    final Main2Activity activity;
    final String url;

    UrlOpenClickListener(Main2Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(openLink);
        // The dialog is dismissed only after startActivity has returned.
        dialog.dismiss();
    }
}
