/*
 * Stand-in for the Play billing library, whose Play Store service is not here; it keeps the
 * library's public names.
 * Purchase is a purchase, with what the game reads of it.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String orderId;
    private final String packageName;
    private final String productId;
    private final String purchaseToken;
    private final String accountId;
    private final int purchaseState;

    /** purchaseState: 1 purchased. */
    public Purchase(String orderId, String packageName, String productId, String purchaseToken,
                    String accountId, int purchaseState) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.accountId = accountId;
        this.purchaseState = purchaseState;
    }

    /**
     * Always a new AccountIdentifiers here, even when accountId is null; the Play billing library
     * gives null when the purchase carries no account identifier.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(accountId);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
