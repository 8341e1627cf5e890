/*
 * Gson type token capturing List<Sites>, so a JSON array deserializes into typed Sites objects.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.Sites;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SitesListToken extends TypeToken<List<Sites>> {
    final CustomFormView owner;
    SitesListToken(CustomFormView owner) {
        this.owner = owner;
    }
}
