/*
 * Gson type token that captures ArrayList<FormAttachment>, so the fragment can deserialise a JSON
 * array into a typed list of form attachments.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SummaryAttachmentListTypeToken extends TypeToken<ArrayList<FormAttachment>> {

    final QuotationSummaryFragment fragment;

    SummaryAttachmentListTypeToken(QuotationSummaryFragment fragment) {
        this.fragment = fragment;
    }

}
