/*
 * Displays one label and value pair in a basic card layout; it registers no click handling of its
 * own.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;

public class KeyValueCard<T> extends BaseListenableView<CardListener> implements KeyValueView<T> {

    TextView labelText;
    TextView valueText;

    public KeyValueCard(LayoutInflater inflater, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.base_card_layout, viewGroup, false);
        labelText = findView(R.id.labelTxt);
        valueText = findView(R.id.valueTxt);
    }

    @Override
    public void bindKeyValue(String label, T value) {

        labelText.setText(label);
        // The value must be a String or null at run time: the cast throws ClassCastException for
        // any other object, whatever T is declared as.
        valueText.setText((String) value);
    }
}
