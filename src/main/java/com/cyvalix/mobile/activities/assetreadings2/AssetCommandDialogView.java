/*
 * Declares a dialog view that shows one asset reading and tells its listeners either the chosen
 * value through onSet or a dismissal through onCancel.
 */
package com.cyvalix.mobile.activities.assetreadings2;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.AssetReading;

public interface AssetCommandDialogView extends BaseView<AssetCommandDialogView.Listener> {

    void setReading(AssetReading reading);

    interface Listener {

        void onSet(AssetReading reading, String value);

        void onCancel();

    }
}
