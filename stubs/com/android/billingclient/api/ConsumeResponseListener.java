/*
 * Stand-in for the Play billing library, whose Play Store service is not here; it keeps the
 * library's public names.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
