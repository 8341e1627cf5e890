/*
 * Subclasses Gson's TypeToken to capture the generic type HashMap<String, Long> for deserializing
 * both permission maps.
 */
package com.cyvalix.mobile.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PermissionMapTypeToken extends TypeToken<HashMap<String, Long>> {
    final PermissionChecker permissionChecker;

    PermissionMapTypeToken(PermissionChecker permissionChecker) {
        super();
        this.permissionChecker = permissionChecker;
    }
}
