package com.cyvalix.mobile.callbacks;

/**
 * A cost row whose editing and long-press selection can be switched on and off.
 */
public interface RowStateListener {

    void setEditable(boolean editable);

    void setLongClickEnabled(boolean enabled);
}
