/*
 * View contract for stacking item views, told which one is last; its listener declares no
 * callbacks.
 */
package com.cyvalix.mobile.activities.prereq;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;

public interface PrereqContainer extends BaseView<PrereqContainer.Listener> {
    void addItemView(View view, boolean last);

    interface Listener {
    }
}
