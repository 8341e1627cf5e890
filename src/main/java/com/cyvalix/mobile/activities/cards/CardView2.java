/*
 * Contract for a list card that shows a capped list of items, an optional header and a detail
 * line, and reports show-more, go-to and close taps to CardListener.
 */
package com.cyvalix.mobile.activities.cards;

import com.cyvalix.mobile.common.BaseView;

import java.util.List;

public interface CardView2<T> extends BaseView<CardView2.CardListener> {
    void showLoading();
    void hideLoading();
    void showLimitedItems(List<T> items, int limit);
    void showDetails(long id, String subject, String status);
    void setShowMore(boolean showMore);
    void setShowMoreText(String text);
    void setHeader(String col1,String col2);
    /**
     * onCardClick fires from the show-more area with the card's type string.
     */
    interface CardListener {
        void onCardClick(String type);
        void onGoToWo();
        void onClose(String type);
    }
}
