/*
 * Fetches a list of ReportCard objects from AppUtils.getReportCards using two string params and
 * reports it through BaseTask.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.ReportCard;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class FetchReportCards extends BaseTask<String, Void, List<ReportCard>> {

    public FetchReportCards(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Both params[0] and params[1] are required; a shorter array becomes a null result.
     */
    @Override
    public List<ReportCard> fetchData(String... params){
        return AppUtils.INSTANCE.getReportCards(params[0], params[1]);
    }

}
