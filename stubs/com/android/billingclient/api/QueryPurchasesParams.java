/*
 * Stand-in for the Play billing library, whose Play Store service is not here; it keeps the
 * library's public names.
 */
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        // only in-app products are sold here
        public Builder setProductType(String productType) {
            return this;
        }

        /**
         * This build never checks anything, while the library's build throws when no product type
         * was set.
         */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
