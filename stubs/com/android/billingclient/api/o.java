/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * o is the purchases updated listener; the list is null when nothing was bought.
 */
package com.android.billingclient.api;

public interface o {
    void a(h_2 billingResult, java.util.List<Purchase> purchases);
}
