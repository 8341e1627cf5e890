package com.cyvalix.mobile.faciliocore;

import com.cyvalix.mobile.R;

/**
 * The app's drawables under the names the login screen uses.
 */
final class Drawables {
    static final int esigma_prod = R.drawable.esigma_prod;
    static final int ic_cyvalix_prod_logo1 = R.drawable.ic_cyvalix_prod_logo1;

    private Drawables() {
    }
}
