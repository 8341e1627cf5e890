package com.cyvalix.mobile.activities;

import android.content.Context;
import android.view.View;

import com.cyvalix.mobile.interfaces.ErrorInfo;

/**
 * Base for view wrappers. All lookups go through getRootView, so view must be set before findView,
 * getString or getContext is used.
 */
public abstract class BaseView implements ErrorInfo {

    protected View view;


    @Override
    public View getRootView() {
        return view;
    }



    public String getString(int id) {
        return getContext().getResources().getString(id);
    }


    /**
     * Finds a view inside this view's root view.
     */
    protected <T extends View> T findView(int resid) {
        return getRootView().findViewById(resid);
    }


    protected void onViewAttached(View view) {

    }

    public Context getContext() {
        return getRootView().getContext();
    }
}
