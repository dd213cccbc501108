/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * m is the product details listener.
 */
package com.android.billingclient.api;

public interface m {
    void a(h_2 billingResult, java.util.List<l> productDetails);
}
