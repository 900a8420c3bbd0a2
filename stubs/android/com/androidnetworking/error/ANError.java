// Stand-in for Fast Android Networking's ANError: an HTTP status of 400 or more, a network failure or
// a body that cannot be parsed.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(int errorCode, String errorDetail, Throwable cause) {
        super(errorDetail + (errorCode != 0 ? " " + errorCode : ""), cause);
    }
}
