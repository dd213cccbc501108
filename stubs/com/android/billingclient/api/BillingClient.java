/*
 * Stand-in for the Play billing library, whose Play Store service is not here; it keeps the
 * library's public names.
 * BillingClient connects with code 0, describes any product asked for, launches a purchase flow
 * but answers it unpaid (purchases updated with code 1, user canceled), and owns only the
 * purchases a caller puts in {@link #owned}.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    /** The purchases owned and not yet consumed; empty until a caller adds one. */
    public static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Answers at once on the calling thread; the library answers asynchronously once its Play
     * service is bound.
     */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(0));
    }

    // each product asked for is described
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId));
        }
        listener.onProductDetailsResponse(new BillingResult(0), details);
    }

    // the flow starts, and the user leaves it unpaid
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        System.out.println("[billing] flow for " + params.products.get(0).productDetails.getProductId()
                + " (account " + params.accountId + ") left unpaid");
        purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(1), null);
        return new BillingResult(0);
    }

    /**
     * Ignores the params' product type and returns every owned purchase, while the library returns
     * only purchases of the asked type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(0), new ArrayList<>(owned));
    }

    // code 8 (item not owned) when no owned purchase has the token
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        listener.onConsumeResponse(new BillingResult(consumed ? 0 : 8), params.purchaseToken);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener set, where the library's build throws
         * IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
