/*
 * Plain holder for an error report: app version, class name, message, organisation and user ids,
 * OS and stack trace. Every field has a getter, and all but message have setters. Because the
 * fields are package-private, message can only be assigned by code in this package, and it
 * otherwise stays null.
 */
package com.cyvalix.mobile.modelClasses;

public class ErrorData {
    String appVersion;
    String className;
    String message;
    String orgId;
    String os;
    String stackTrace;
    String userId;

    public ErrorData(){}

    public String getAppVersion() {
        return appVersion;
    }

    public String getClassName() {
        return className;
    }

    public String getMessage() {
        return message;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOs() {
        return os;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
