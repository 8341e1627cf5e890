/*
 * Captures List<Users> as the superclass type argument, so Gson's getType() returns the full
 * parameterized list type for parsing JSON arrays.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.Users;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UsersListTypeToken extends TypeToken<List<Users>> {
    final CustomFormView outer;

    UsersListTypeToken(CustomFormView customFormView) {
        outer = customFormView;
    }
}
