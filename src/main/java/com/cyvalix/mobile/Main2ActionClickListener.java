/*
 * Click listener that opens the organizations dialog on the Main2Activity it holds, whatever view
 * was tapped.
 */
package com.cyvalix.mobile;

import android.view.View;

class Main2ActionClickListener implements View.OnClickListener {

    final Main2Activity activity;

    Main2ActionClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showOrganizationsDialog();
    }
}
