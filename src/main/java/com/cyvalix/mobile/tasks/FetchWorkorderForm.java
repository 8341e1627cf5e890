/*
 * Fetches a Form from AppUtils.getWorkorderForm using a string key and a numeric second param,
 * then passes it to the listener.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.util.AppUtils;

public class FetchWorkorderForm extends BaseTask<String, Void, Form> {

    public FetchWorkorderForm(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * params[1] must parse as a long; a bad number or missing param gives null.
     */
    @Override
    public Form fetchData(String... params){
        return AppUtils.INSTANCE.getWorkorderForm(params[0], Long.parseLong(params[1]));
    }

}
