/*
 * Stand-in for the Play billing library, whose Play Store service is not here; it keeps the
 * library's public names.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
