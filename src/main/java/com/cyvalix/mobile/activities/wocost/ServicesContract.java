/*
 * Defines the done and cancel events a services view reports to its listeners.
 */
package com.cyvalix.mobile.activities.wocost;

import com.cyvalix.mobile.common.BaseView;

public interface ServicesContract extends BaseView<ServicesContract.Listener> {

    public interface Listener{
        public void onDone();
        public void onCancel();
    }
}
