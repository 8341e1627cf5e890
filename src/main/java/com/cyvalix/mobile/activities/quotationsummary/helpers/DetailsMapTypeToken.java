/*
 * Gson type token that captures Map<String, String>, so a JSON object can be deserialised into a
 * string-to-string map despite generic type erasure.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class DetailsMapTypeToken extends TypeToken<Map<String, String>> {

    final QuotationSummaryFragment fragment;

    DetailsMapTypeToken(QuotationSummaryFragment fragment) {
        this.fragment = fragment;
    }

}
