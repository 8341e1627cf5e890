/*
 * Forwards a tap on a reading cell to the adapter's callback, taking the reading from the view tag
 * that AssetReadingsAdapter set during binding.
 */
package com.cyvalix.mobile.activities.assetreadings.adapters;

import android.view.View;

import com.cyvalix.mobile.modelClasses.AssetReading;

class ReadingCardClickListener implements View.OnClickListener {
    final AssetReadingsAdapter.ReadingViewHolder holder;
    final AssetReadingsAdapter adapter;

    ReadingCardClickListener(AssetReadingsAdapter.ReadingViewHolder holder, AssetReadingsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        AssetReading reading = (AssetReading) view.getTag();
        adapter.callback.onReadingClick(reading);
    }
}
