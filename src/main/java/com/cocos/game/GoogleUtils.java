/*
 * Handles Google Sign-In for the game: initSDK builds the sign-in client, requesting email and an
 * ID token for client_id, loginGoogle starts the sign-in activity with request code 901, and the
 * host activity must forward its onActivityResult here. A successful result sends the account id
 * and ID token to the game's JavaScript on the game thread, while an ApiException reports login
 * failure through WebViewJsBridge.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class GoogleUtils {
    private static GoogleUtils instance;
    private GoogleSignInClient mGoogleSignInClient;
    private String m_actTag = "GoogleUtils";
    private String m_googleLoginCallBack = "";
    private String client_id = "";
    private Activity m_activity = null;
    /**
     * Request code that ties the sign-in result to this class; the host must pass it to
     * onActivityResult unchanged.
     */
    private static final int SIGN_LOGIN =901;


    public static GoogleUtils getInstance(){
        if(instance==null)
            instance = new GoogleUtils();
        return instance;
    }

    /**
     * Must run before loginGoogle or getGoogleIntent, which use the client and activity without
     * null checks; a second call keeps the first client.
     */
    public void initSDK(Activity activity){
        m_activity = activity;
        client_id = "YOUR_CLIENT_ID.apps.googleusercontent.com";
        if(mGoogleSignInClient ==null){
            // requestIdToken makes the signed-in account carry an ID token for client_id, which
            // loginRequest hands to the game.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(client_id)
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(m_activity, gso);
        }
    }

    public Intent getGoogleIntent(){
        return mGoogleSignInClient.getSignInIntent();
    }

    //onActivityResult回来后的操作
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results before initSDK, or with any other request code, are ignored.
        if (mGoogleSignInClient != null) {
            if(requestCode == SIGN_LOGIN){
                Log.d(m_actTag, "setActivityResultGoogle");
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                if(task == null){
                    Log.d(m_actTag, "task：null");
                }

                try {
                    Log.d(m_actTag, "GoogleSignInAccount");
                    // getResult throws ApiException when sign-in failed or was cancelled;
                    // otherwise the account id and ID token go on to the game.
                    final GoogleSignInAccount account = task.getResult(ApiException.class);
                    Log.d(m_actTag, "Id:" + account.getId() + "|Email:" + account.getEmail());
                    loginRequest(account.getId(), account.getIdToken());
                } catch (ApiException e) {
                    e.printStackTrace();
                    Log.d(m_actTag, "ApiException:" + e.getMessage());
                    Log.e(m_actTag, "google login error:" + e.getMessage());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("result", "21");
                    map.put("info", e.getMessage());
                    Log.d(m_actTag, "error!!!!!");
                    // Any ApiException, a user cancel included, reaches the game as login state 2.
                    WebViewJsBridge.ToJsLoginFail();

                }
            }

        }

    }

    //登录请求
    private void loginRequest(final String id, final String idToken){
        // Sends id and ID token as two double-quoted string arguments to
        // window.ThirdSdkUtils.googleLogin on the game thread.
        Log.d(m_actTag, "loginRequest " + id);
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.ThirdSdkUtils.googleLogin(" + "\"" + id + "\"" +
                        "," + "\"" + idToken + "\"" + ");");
            }
        });
    }

    /**
     * Uses the activity from initSDK; the result returns through the host's onActivityResult with
     * SIGN_LOGIN.
     */
    public void loginGoogle(){
        Log.i("google", "loginGoogle");
        m_activity.startActivityForResult(getGoogleIntent(),SIGN_LOGIN);
    }

    /**
     * Does nothing before initSDK; the sign-out task's result is not waited for.
     */
    public void logOutGoogle(){
        if(mGoogleSignInClient != null){
            mGoogleSignInClient.signOut();
        }
    }
}
