/*
 * A list holding only the soft-left key code from KeyEvent.
 */
package com.cyvalix.mobile;

import android.view.KeyEvent;

import java.util.ArrayList;

final class DefaultKeyCodes extends ArrayList<Integer> {
    DefaultKeyCodes() {
        add(KeyEvent.KEYCODE_SOFT_LEFT);
    }
}
