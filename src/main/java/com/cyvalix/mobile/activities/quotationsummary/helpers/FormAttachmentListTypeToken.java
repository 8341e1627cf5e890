/*
 * Gson type token that captures ArrayList<FormAttachment>, so a JSON array can be read into a
 * typed attachment list. It keeps a reference to the view holder that created it.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FormAttachmentListTypeToken extends TypeToken<ArrayList<FormAttachment>> {

    final QuotationSummaryViewHolder holder;

    FormAttachmentListTypeToken(QuotationSummaryViewHolder quotationViewHolder) {
        this.holder = quotationViewHolder;
    }

}
