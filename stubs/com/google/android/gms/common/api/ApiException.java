/*
 * Stand-in for the Play services client library's ApiException, which comes only as an AAR needing
 * Play services on a device: the failure a sign-in result gives.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    /**
     * Unlike the library's ApiException, which is built from a Status and gives a status code,
     * this one holds only a message.
     */
    public ApiException(String message) {
        super(message);
    }
}
