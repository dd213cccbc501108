/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * l is a product's details.
 */
package com.android.billingclient.api;

public class l {
    private final String productId;

    public l(String productId) {
        this.productId = productId;
    }

    public String b() {
        return productId;
    }
}
