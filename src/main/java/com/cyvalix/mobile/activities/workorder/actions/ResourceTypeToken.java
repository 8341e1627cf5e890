package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.requests.Attachment2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Same target type as ResourceListTypeToken: ArrayList<Attachment2> for Gson.
 */
class ResourceTypeToken extends TypeToken<ArrayList<Attachment2>> {

    final WorkOrderOverviewFragment host;

    ResourceTypeToken(WorkOrderOverviewFragment host) {
        this.host = host;
    }
}
