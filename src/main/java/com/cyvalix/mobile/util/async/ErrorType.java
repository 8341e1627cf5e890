/*
 * Error kinds passed to ResponseCallback.onError, each carrying a description and an Exception
 * built from it. The constants are shared, so the setters change state seen by every user of that
 * constant.
 */
package com.cyvalix.mobile.util.async;

public enum ErrorType {

    no_internet("No Internet Connection"),
    missing_params("Missing Request Parameters"),
    invalid_credentials("Invalid Credentials"),
    empty_token("Empty Token"),
    network_call_failed("Network Call Failed"),
    invalid_data("Invalid Data"),
    parser_error("JSON ResponseParser Failed"),
    database_error("Database transaction error"),
    logour_failed("Logout failed"),
    invalid_token("Invalid Token"),
    unauth_user("Unauthorized User");

    private Exception exception;
    private String description;

    ErrorType(String description) {
        // The exception message is fixed here, and setDescription does not change it later.
        exception = new Exception(description);
        this.description = "";
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public Exception getException() {
        return exception;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
