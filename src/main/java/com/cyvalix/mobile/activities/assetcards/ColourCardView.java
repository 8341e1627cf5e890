/*
 * Contract for a coloured count tile: bind its colour, title, image, count and key, update the
 * count, and report clicks by key.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.common.BaseView;

public interface ColourCardView extends BaseView<ColourCardView.ColourCardListener> {

    void setCount(String count);

    void bind(int bgColour, String text, int imageId, String count, String colourKey);

    public interface ColourCardListener {
        void onCardClick(String type);
    }
}
