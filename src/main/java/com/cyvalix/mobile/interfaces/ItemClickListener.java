package com.cyvalix.mobile.interfaces;

/**
 * A click (or other action) on an item of a list; tag is the clicked view's id or an action code.
 */
public interface ItemClickListener<T> {

    void onItemClick(T item, int position, int tag);
}
