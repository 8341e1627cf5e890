/*
 * Contract for binding a label and a typed value into a card.
 */
package com.cyvalix.mobile.activities.cards2;

import com.cyvalix.mobile.common.BaseView;

public interface KeyValueView<T> extends BaseView<CardListener> {

    void bindKeyValue(String label, T value);
}
