/*
 * Callback for card clicks; each card passes its own fixed name string.
 */
package com.cyvalix.mobile.activities.cards2;

public interface CardListener {

    void onCardClick(String cardName);
}
