/*
 * Stand-in for Fast Android Networking's com.androidnetworking.error.ANError: the error handed to
 * onError, with the library's error detail strings.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    private String errorDetail;

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable throwable) {
        super(throwable);
    }

    /**
     * "connectionError" (no answer), "responseFromServerError" (a non-2xx answer) or
     * "parseError" (an answer that is not a JSON object).
     */
    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
