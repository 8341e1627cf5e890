package com.cyvalix.mobile.interfaces;

/**
 * Implemented by the host activity so a fragment can ask it to show another screen.
 */
public interface FragmentListener {

    void loadFragment(int code, Object additionalData);
}
