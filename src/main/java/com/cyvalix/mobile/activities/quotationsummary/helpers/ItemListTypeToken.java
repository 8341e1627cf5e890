/*
 * Gson type token that captures ArrayList<Attachment2>, letting a JSON array be deserialised into
 * a typed list even though generic types are erased at runtime.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.requests.Attachment2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ItemListTypeToken extends TypeToken<ArrayList<Attachment2>> {

    final QuotationSummaryFragment fragment;

    ItemListTypeToken(QuotationSummaryFragment fragment) {
        this.fragment = fragment;
    }

}
