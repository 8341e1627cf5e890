/*
 * Runs on the UI thread. It stores the looked-up record name in the callback's shared result slot
 * and adds a chip keyed by the numeric record id.
 */
package com.cyvalix.mobile.activities.filters;

class SearchResultRunnable implements Runnable {

    final RecordLookupCallback owner;

    final String value;

    SearchResultRunnable(RecordLookupCallback owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        owner.result[0] = value;
        owner.activity.addFilterChip(owner.fields, owner.key, owner.result[0], Long.parseLong(owner.recordId));
    }
}
