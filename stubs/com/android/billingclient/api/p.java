/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * p is a product details query, p.b_2 a product in it.
 */
package com.android.billingclient.api;

import java.util.List;

public class p {
    final List<b_2> products;

    private p(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products;

        // setProductList
        public Builder b(List<b_2> products) {
            this.products = products;
            return this;
        }

        public p a() {
            return new p(products);
        }
    }

    public static class b_2 {
        final String productId;

        private b_2(String productId) {
            this.productId = productId;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String productId;

            // setProductId
            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            // setProductType: only in-app products are sold here
            public Builder c(String productType) {
                return this;
            }

            public b_2 a() {
                return new b_2(productId);
            }
        }
    }
}
