/*
 * Filters the adapter's assets by a case-insensitive match of the query inside each asset's name.
 * Android's Filter runs performFiltering off the main thread and then runs publishResults on it,
 * which stores the result in the adapter's filteredAssets and redraws the list.
 */
package com.cyvalix.mobile.adapters;

import android.widget.Filter;

import com.cyvalix.mobile.modelClasses.Asset;

import java.util.ArrayList;
import java.util.List;

class AssetFilter extends Filter {
    final AssetListAdapter outer;

    AssetFilter(AssetListAdapter outer) {
        super();
        this.outer = outer;
    }


    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        String charString = charSequence.toString();
        List<Asset> result;

        if (charString.isEmpty()) {
            // An empty query returns outer.assets itself, not a copy.
            result = outer.assets;

        } else {
            List<Asset> matched = new ArrayList<>();
            for (Asset asset : outer.assets) {
                // Both sides are lower-cased, so "pump" matches "Water Pump".
                if (asset.getName().toLowerCase().contains(charString.toLowerCase())) {
                    matched.add(asset);
                }
            }
            result = matched;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = result;

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        outer.filteredAssets = (List<Asset>) filterResults.values;
        outer.notifyDataSetChanged();

    }

}
