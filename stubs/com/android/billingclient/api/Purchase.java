/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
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

    // the account ids
    public Account a() {
        return new Account(accountId);
    }

    public String b() {
        return packageName;
    }

    public String d() {
        return orderId;
    }

    public List<String> e() {
        return Collections.singletonList(productId);
    }

    public int f() {
        return purchaseState;
    }

    public String g() {
        return purchaseToken;
    }

    public static class Account {
        private final String accountId;

        Account(String accountId) {
            this.accountId = accountId;
        }

        public String a() {
            return accountId;
        }
    }
}
