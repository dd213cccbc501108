/*
 * Stand-in for the Play billing library, which the game calls under short obfuscated names and
 * which is not served here.
 * f_2 listens to the client's connection.
 */
package com.android.billingclient.api;

public interface f_2 {
    // setup finished
    void a(h_2 billingResult);

    // service disconnected
    void b();
}
