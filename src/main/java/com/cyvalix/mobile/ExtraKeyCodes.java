/*
 * A list holding one integer key code, added in the constructor.
 */
package com.cyvalix.mobile;

import java.util.ArrayList;

final class ExtraKeyCodes extends ArrayList<Integer> {
    ExtraKeyCodes() {
        add(146);
    }
}
