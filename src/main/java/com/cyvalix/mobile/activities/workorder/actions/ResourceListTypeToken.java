package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.requests.Attachment2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Lets Gson deserialize into ArrayList<Attachment2>, keeping the element type at runtime.
 */
class ResourceListTypeToken extends TypeToken<ArrayList<Attachment2>> {

    final WorkOrderOverviewFragment host;

    ResourceListTypeToken(WorkOrderOverviewFragment host) {
        this.host = host;
    }
}
