package com.cyvalix.mobile.common;

import com.cyvalix.mobile.interfaces.ErrorInfo;
import com.cyvalix.mobile.interfaces.ObservableView;

/**
 * Contract of a view wrapper (card, panel, screen): its root view and the listener it reports to.
 */
public interface BaseView<ListenerType> extends ObservableView<ListenerType>, ErrorInfo {
}
