/*
 * Stand-in for Fast Android Networking's error (not served by Maven Central): a request that failed to go out.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }
}
