/*
 * Stand-in for the Google sign-in client library, which comes only as an AAR needing Play services
 * on a device. A plain sign-in: the sign-in screen answers with an intent whose extras "id",
 * "email" and "idToken" hold the account.
 * GoogleSignInClient gives the intent that opens the sign-in screen, carrying what the options ask.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.api.signin.SIGN_IN")
                .putExtra("requestEmail", options.requestEmail)
                .putExtra("serverClientId", options.serverClientId);
    }

    // the stand-in keeps no signed-in account, so signing out has nothing to clear
    public void signOut() {
    }
}
