/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * i_2 is a consume's parameters.
 */
package com.android.billingclient.api;

public class i_2 {
    final String purchaseToken;

    private i_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        // setPurchaseToken
        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public i_2 a() {
            return new i_2(purchaseToken);
        }
    }
}
