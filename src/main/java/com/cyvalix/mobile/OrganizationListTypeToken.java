/*
 * Gson type token for List<Organizations>, which lets Gson keep the generic element type when it
 * parses a JSON array into organizations.
 */
package com.cyvalix.mobile;

import com.cyvalix.mobile.modelClasses.Organizations;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class OrganizationListTypeToken extends TypeToken<List<Organizations>> {

    final Main2Activity activity;

    OrganizationListTypeToken(Main2Activity activity) {
        this.activity = activity;
    }
}
