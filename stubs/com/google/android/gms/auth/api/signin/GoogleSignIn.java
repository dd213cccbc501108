/*
 * Stand-in for the Google sign-in client library, which comes only as an AAR needing Play services
 * on a device. A plain sign-in: the sign-in screen answers with an intent whose extras "id",
 * "email" and "idToken" hold the account.
 * GoogleSignIn makes the client and reads the account from the screen's answer.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The activity is ignored here, while the library's client is bound to it.
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException("sign-in result carries no account"));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("email"), data.getStringExtra("idToken")), null);
    }
}
