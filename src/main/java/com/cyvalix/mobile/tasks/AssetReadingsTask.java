/*
 * Base for background tasks that load asset readings; it passes null as both context and callbacks
 * to BaseTask.
 */
package com.cyvalix.mobile.tasks;

import com.cyvalix.mobile.modelClasses.AssetReading;

import java.util.List;

public abstract class AssetReadingsTask extends BaseTask<String, Void, List<AssetReading>> {

    protected AssetReadingsTask() {
        super(null, null);
    }

}
