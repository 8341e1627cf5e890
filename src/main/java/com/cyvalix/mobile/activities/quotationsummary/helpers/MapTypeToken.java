/*
 * Gson type token that captures Map<String, String> for the view holder, so JSON objects
 * deserialise into typed string maps.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, String>> {

    final QuotationSummaryViewHolder holder;

    MapTypeToken(QuotationSummaryViewHolder quotationViewholder) {
        this.holder = quotationViewholder;
    }



}
