/*
 * Opens a quotation's summary when its list item is tapped, passing only the record's id to the
 * fragment. The position and view type are ignored.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.requests.ModuleRecord;

class ItemSelectListener implements ItemClickListener<ModuleRecord> {
    final QuotationFragment fragment;

    ItemSelectListener(QuotationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ModuleRecord record, int position, int viewType) {
        this.fragment.openQuotationSummary(record.getId());
    }
}
