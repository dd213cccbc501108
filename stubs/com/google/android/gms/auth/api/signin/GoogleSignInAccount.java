/*
 * Stand-in for the Google sign-in client library, which comes only as an AAR needing Play services
 * on a device. A plain sign-in: the sign-in screen answers with an intent whose extras "id",
 * "email" and "idToken" hold the account.
 * GoogleSignInAccount is a signed-in account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String idToken) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
