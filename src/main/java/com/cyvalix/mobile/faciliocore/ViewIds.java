package com.cyvalix.mobile.faciliocore;

import com.cyvalix.mobile.R;

/**
 * The app's view ids under the names the login screen uses.
 */
final class ViewIds {
    static final int alredySignedInLayout = R.id.alredySignedInLayout;
    static final int blank_view = R.id.blank_view;
    static final int signin = R.id.signin;
    static final int prod_logo = R.id.prod_logo;
    static final int company_name = R.id.company_name;
    static final int webview = R.id.webview;

    private ViewIds() {
    }
}
