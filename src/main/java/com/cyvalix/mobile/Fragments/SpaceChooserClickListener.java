/*
 * Opens SpaceAssetFilterActivity in its "spaceChooser" mode for a SpaceListFragment and passes the
 * fragment's main site id and name. It starts through the fragment, so the result comes back to
 * that fragment under request code 106.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.view.View;

import com.cyvalix.mobile.activities.SpaceAssetFilterActivity;

class SpaceChooserClickListener implements View.OnClickListener {

    final SpaceListFragment host;

    SpaceChooserClickListener(SpaceListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {

        Intent spaceSelectIntent = new Intent(host.getActivity(), SpaceAssetFilterActivity.class);
        spaceSelectIntent.putExtra("moduleName", "spaceChooser");
        spaceSelectIntent.putExtra("mainSiteId", host.mainSiteId);
        spaceSelectIntent.putExtra("mainSiteName", host.mainSiteName);
        host.startActivityForResult(spaceSelectIntent, 106);
    }
}
