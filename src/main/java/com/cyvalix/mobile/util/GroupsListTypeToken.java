/*
 * Captures List<Groups> as the superclass type argument, so Gson's getType() returns the full
 * parameterized type for parsing JSON arrays.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.Groups;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GroupsListTypeToken extends TypeToken<List<Groups>> {
    final CustomFormView outer;

    GroupsListTypeToken(CustomFormView customFormView) {
        outer = customFormView;
    }
}
