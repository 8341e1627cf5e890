// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics-impl), which is
// not served from Maven. Only the members the app calls; it records and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void set(String key, String value) {
    }

    public void setScreenName(String screenName) {
    }

    public void setAppName(String appName) {
    }

    public void setAppId(String appId) {
    }

    public void send(Map<String, String> params) {
    }
}
