/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * j is the consume listener, given the result and the purchase token.
 */
package com.android.billingclient.api;

public interface j {
    void a(h_2 billingResult, String purchaseToken);
}
