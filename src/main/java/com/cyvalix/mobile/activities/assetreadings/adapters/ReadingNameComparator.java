/*
 * Orders readings by display name, ignoring case, so "beta" comes before "Gamma" where plain
 * compareTo would reverse them. A null display name throws NullPointerException.
 */
package com.cyvalix.mobile.activities.assetreadings.adapters;

import com.cyvalix.mobile.modelClasses.AssetReading;

import java.util.Comparator;

class ReadingNameComparator implements Comparator<AssetReading> {
    final AssetReadingCardAdapter adapter;

    ReadingNameComparator(AssetReadingCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(AssetReading o1, AssetReading o2) {
        return o1.getDisplayName().toLowerCase().compareTo(o2.getDisplayName().toLowerCase());
    }
}
