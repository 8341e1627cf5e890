// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics-impl),
// which is not served from Maven. Only the members the app calls; it records and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId: the tracker configuration (an xml resource); not read here. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
