/*
 * Runnable that writes the owner fragment's recordCount into its items-found text; for example, 12
 * becomes "12 Result(s) found".
 */
package com.cyvalix.mobile.Fragments;

class ResultCountUpdater implements Runnable {
    final RecordCountCallback owner;

    ResultCountUpdater(RecordCountCallback recordCountCallback) {
        owner = recordCountCallback;
    }

    public void run() {
        owner.owner.itemsFoundText.setText(owner.owner.recordCount + " Result(s) found");
    }
}
