package com.cyvalix.mobile.Fragments;

/**
 * Base of the list and summary screens: a locale-aware fragment whose error reports are posted
 * to the server through {@link LocaleFragment#postErrorLog(String)}.
 */
public class BaseFragment extends LocaleFragment {

    public void showError(String data) {
        postErrorLog(data);
    }

    public void reportError(String data) {
        postErrorLog(data);
    }

    public void logError(String data) {
        postErrorLog(data);
    }
}
