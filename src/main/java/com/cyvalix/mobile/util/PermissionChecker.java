/*
 * Decides whether the current user may perform permissions on a module, using the current user, a
 * permission map and a user permission map cached in AppDelegate. The field initializers parse all
 * three when the object is built, so a current user that is not valid JSON makes the constructor
 * throw JSONException. checkPermission is the entry point. It sets roleName and passes the Super
 * Administrator and Administrator roles straight through. For other roles it goes to
 * hasUserPermission, which defers to the bitmask test in hasPermission.
 */
package com.cyvalix.mobile.util;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionChecker {


    AppDelegate appDelegate = AppDelegate.instance;
    String currentUserJson = appDelegate.getValue("currentuser")+"";
    JSONObject currentUser = new JSONObject(currentUserJson);
    String roleName;

    String permissionMapJson = appDelegate.getValue("permissionMap")+"";
    Gson gson = new Gson();
    /**
     * Field initializers run in order from the top, so gson and permissionMapType must be declared
     * before the two maps that use them.
     */
    Type permissionMapType = new PermissionMapTypeToken(this).getType();
    Map<String, Long> permissionMap = gson.fromJson(permissionMapJson, permissionMapType);

    String userPermissionMapJson = appDelegate.getValue("userPermissionMap")+"";
    Map<String, Long> userPermissionMap = gson.fromJson(userPermissionMapJson, permissionMapType);

    public PermissionChecker() throws JSONException {
    }

    /**
     * Splits a comma-separated list and returns true on the first type whose bits are all set in
     * the module's value. A type missing from permissionMap throws instead of returning false.
     */
    public boolean hasPermission(String moduleName, String permission) throws Exception {
        String[] permissionTypes = permission.split(",");

        boolean hasPermissionFlag = false;
        for (String permissionType : permissionTypes) {
            String permissionTypeTrimmed = permissionType.trim();
            Long permissionValue = null;
            try {
                permissionValue = permissionMap.get(permissionTypeTrimmed);
            } catch (Exception e) {
                e.getMessage();
            }

            if (permissionValue == null) {
                throw new Exception("Invalid permission type: " + permissionTypeTrimmed);
            }

            // hasUserPermission only calls this for a module key present in userPermissionMap.
            long modulePermissionValue = userPermissionMap.get(moduleName);

            // Worked example: a module value of 6 (binary 110) grants a permission value of 2 (6 &
            // 2 = 2) but not 1 (6 & 1 = 0).
            if ((modulePermissionValue & permissionValue) == permissionValue) {
                hasPermissionFlag = true;
            }

            if (hasPermissionFlag == true) {
                break;
            }
        }

        return hasPermissionFlag;
    }

    /**
     * roleName is assigned only in checkPermission, so that method must run first. If
     * hasPermission throws, the exception is printed and the result is false, because no other map
     * entry can match the same key.
     */
    public boolean hasUserPermission(String moduleName, String permissionTypes) {
        for (Map.Entry<String, Long> entry : userPermissionMap.entrySet()) {
            if (!entry.getKey().equals(moduleName)) {
                continue;
            }
            if(roleName.equals("Super Administrator")) {
                return true;
            } else {
                try {
                    return hasPermission(moduleName, permissionTypes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public boolean checkPermission(String moduleName, String permissionTypes) throws JSONException {
        boolean hasPermisson = false;
        // A null or blank permission string grants access, after logging a warning.
        if(permissionTypes == null || "".equals(permissionTypes.trim())) {
            Log.e("permissionWarning","WARNING: Configured permission is empty");
            return true;
        }
        roleName = currentUser.optJSONObject("role").getString("name");
        if ("Super Administrator".equals(roleName) || "Administrator".equals(roleName)) {
            hasPermisson = true;
        } else {
            hasPermisson = hasUserPermission(moduleName, permissionTypes);
        }
        return hasPermisson;
    }

    /**
     * Returns "" when the role object has no name.
     */
    public String getRoleName() {
        try {
            return currentUser.optJSONObject("role").getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getRoleId(){
        try {
            return currentUser.optJSONObject("role").getString("roleId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
