/*
 * Gson TypeToken subclass that captures ArrayList<Attachment2>, so the list's element type
 * survives erasure when Gson deserializes it.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.requests.Attachment2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTypeToken extends TypeToken < ArrayList < Attachment2 >> {
    final QuotationSummaryViewHolder viewHolder;

    AttachmentListTypeToken(QuotationSummaryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
