package com.cyvalix.mobile.interfaces;

import android.view.View;

/**
 * A view wrapper that gives its root view.
 */
public interface ErrorInfo {

    View getRootView();
}
