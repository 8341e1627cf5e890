package com.cyvalix.mobile.interfaces;

/**
 * A view wrapper that reports user actions to a listener.
 */
public interface ObservableView<ListenerType> {

    void registerListener(ListenerType listener);
}
