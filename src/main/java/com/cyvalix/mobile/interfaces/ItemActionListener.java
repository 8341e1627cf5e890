package com.cyvalix.mobile.interfaces;

import android.view.View;

/**
 * An action on an item that carries a value, e.g. a task input entered in a row.
 */
public interface ItemActionListener<T> {

    void onItemAction(T item, int position, int itemId, String value, View view);
}
