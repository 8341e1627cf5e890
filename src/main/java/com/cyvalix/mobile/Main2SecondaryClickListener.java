/*
 * Click listener that starts logout on the Main2Activity it holds, whatever view was tapped.
 */
package com.cyvalix.mobile;

import android.view.View;

class Main2SecondaryClickListener implements View.OnClickListener {

    final Main2Activity activity;

    Main2SecondaryClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logOutUser();
    }
}
