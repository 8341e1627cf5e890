package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class ApprovalsFetchTask extends BaseTask<String, Void, List<Approvals>> {

    private Filter filter;
    private boolean showClosed;
    String searchQuery;


    public ApprovalsFetchTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }


    @Override
    public List<Approvals> fetchData(String... params) throws UnsupportedEncodingException, JSONException {
        String filterValueParam = JsonParser.INSTANCE.constructListParams(filter, showClosed);
        JsonParser.INSTANCE.constructListParams(this.searchQuery);

        // params[1] must parse as an int and params[2] must name a Constants.LoadMode constant,
        // otherwise NumberFormatException or IllegalArgumentException is thrown.
        return AppUtils.INSTANCE.getApprovalsList(params[0], Integer.parseInt(params[1]), Constants.LoadMode.valueOf(params[2]), filterValueParam);
    }
}
