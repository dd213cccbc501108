/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * q is a purchases query.
 */
package com.android.billingclient.api;

public class q {
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        // setProductType: only in-app products are sold here
        public Builder b(String productType) {
            return this;
        }

        public q a() {
            return new q();
        }
    }
}
