/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * h_2 is the result of a billing call.
 */
package com.android.billingclient.api;

public class h_2 {
    private final int responseCode;

    public h_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int b() {
        return responseCode;
    }
}
