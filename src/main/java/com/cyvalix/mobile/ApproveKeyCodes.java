/*
 * A fixed list of three integer key codes, filled in the constructor.
 */
package com.cyvalix.mobile;

import java.util.ArrayList;

final class ApproveKeyCodes extends ArrayList<Integer> {
    ApproveKeyCodes() {
        add(186);
        add(155);
        add(75);
    }
}
