/*
 * Abstract BaseTask base for alarm-list fetches.
 */
package com.cyvalix.mobile.tasks;

import com.cyvalix.mobile.modelClasses.Alarm;

import java.util.List;

public abstract class FetchAlarms extends BaseTask<String, Void, List<Alarm>> {

    /**
     * With a null context and no listener, BaseTask's onPostExecute returns early.
     */
    protected FetchAlarms() {
        super(null, null);
    }
}
