/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * g_2 is a purchase flow's parameters, g_2.b_2 a product in it.
 */
package com.android.billingclient.api;

import java.util.List;

public class g_2 {
    final List<b_2> products;
    final String accountId;

    private g_2(List<b_2> products, String accountId) {
        this.products = products;
        this.accountId = accountId;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products;
        private String accountId;

        // setProductDetailsParamsList
        public Builder c(List<b_2> products) {
            this.products = products;
            return this;
        }

        // setObfuscatedAccountId
        public Builder b(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public g_2 a() {
            return new g_2(products, accountId);
        }
    }

    public static class b_2 {
        final l productDetails;

        private b_2(l productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private l productDetails;

            // setProductDetails
            public Builder b(l productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails);
            }
        }
    }
}
