/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * n is the purchases query listener.
 */
package com.android.billingclient.api;

public interface n {
    void a(h_2 billingResult, java.util.List<Purchase> purchases);
}
