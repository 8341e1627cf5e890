/*
 * Contract for the resource chooser screen: loading states, the resource list with the PM name,
 * and an ExecuteListener that receives the id of the resource the user confirms.
 */
package com.cyvalix.mobile.activities.pm.view;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.PMResource;

import java.util.List;

public interface PmResourceView extends BaseView<PmResourceView.ExecuteListener> {
    void showLoading();

    void showResources(List<PMResource> resources, String pmName);

    void hideLoading();

    interface ExecuteListener {
        void onExecute(long resourceId);
    }
}
