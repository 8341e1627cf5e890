package com.cyvalix.mobile.faciliocore;

import com.cyvalix.mobile.R;

/**
 * The app's layouts under the names the login screen uses.
 */
final class Layouts {
    static final int activity_login = R.layout.activity_login;

    private Layouts() {
    }
}
