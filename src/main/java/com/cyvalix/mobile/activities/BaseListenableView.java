/*
 * Adds a listener registry to BaseView. Listeners are kept in a HashSet, so registering the same
 * one twice keeps one entry, and callers get only a read-only view of the set.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.interfaces.ObservableView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseListenableView<ListenerType> extends BaseView implements ObservableView<ListenerType> {

    Set<ListenerType> listeners = new HashSet<>();

    @Override
    public void registerListener(ListenerType fragment) {
        listeners.add(fragment);
    }

    public final Set<ListenerType> getListeners() {
        return Collections.unmodifiableSet(listeners);
    }
}
