/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * d_2 is the billing client. It connects with code 0, describes any product asked for, launches a
 * purchase flow but answers it unpaid (purchases updated with code 1, user canceled), and owns only
 * the purchases a caller puts in {@link #owned}.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d_2 {
    /** The purchases owned and not yet consumed; empty until a caller adds one. */
    public static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());

    private final o purchasesUpdatedListener;

    private d_2(o purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder c(Context context) {
        return new Builder();
    }

    // startConnection
    public void f(f_2 listener) {
        listener.a(new h_2(0));
    }

    // queryProductDetailsAsync: each product asked for is described
    public void d(p params, m listener) {
        List<l> details = new ArrayList<>();
        for (p.b_2 product : params.products) {
            details.add(new l(product.productId));
        }
        listener.a(new h_2(0), details);
    }

    // launchBillingFlow: the flow starts, and the user leaves it unpaid
    public h_2 b(Activity activity, g_2 params) {
        System.out.println("[billing] flow for " + params.products.get(0).productDetails.b()
                + " (account " + params.accountId + ") left unpaid");
        purchasesUpdatedListener.a(new h_2(1), null);
        return new h_2(0);
    }

    // queryPurchasesAsync
    public void e(q params, n listener) {
        listener.a(new h_2(0), new ArrayList<>(owned));
    }

    // consumeAsync: code 8 (item not owned) when no owned purchase has the token
    public void a(i_2 params, j listener) {
        boolean consumed = owned.removeIf(purchase -> purchase.g().equals(params.purchaseToken));
        listener.a(new h_2(consumed ? 0 : 8), params.purchaseToken);
    }

    public static class Builder {
        private o listener;

        // setListener
        public Builder c(o listener) {
            this.listener = listener;
            return this;
        }

        // enablePendingPurchases
        public Builder b() {
            return this;
        }

        public d_2 a() {
            return new d_2(listener);
        }
    }
}
