/*
 * Static bridge between the game's JavaScript and native code: entry methods (initSdk, Pay, Login)
 * start native work, and the ToJs methods report state back by evaluating JavaScript on the game
 * thread. State codes follow one pattern, -1 in progress, 1 success and 2 failure, passed to
 * OnJavaPayState, OnJavaLoginState, OnJavaShareState or OnJavaAdState. DoGetSyncLogin posts a
 * signed login check to the server on a background thread and reports login success or failure
 * from the HTTP status.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJsBridge {
    public static Activity context;
    private static final String TAG = AppActivity.class.getSimpleName();
    OkHttpClient okHttpClient = new OkHttpClient();

    private static String openId = "";
    /**
     * Endpoint that DoGetSyncLogin posts to; public and static, so it can be changed before a
     * check runs.
     */
    public static String loginCheckUrl = "https://api.example/gateway/game/overseas/loginCheck";


    // 初始化
    public static void initSdk() {
        // Reports init success at once; no native setup happens here.
        ToJsInitSuccess();
    }


    // 拉取广告
    public static void ShowAd() {

    }

    // 分享
    public static void Share() {


    }

    // 支付
    public static void Pay(String jsPara) throws JSONException {
        Log.i("调用支付函数", "Pay: " + jsPara);
        // The in-progress state goes out before parsing, so malformed JSON, or a missing gameOrder
        // or pid key, throws JSONException after the game already shows paying.
        ToJsPayIng();
        JSONObject para = new JSONObject(jsPara);
        // The purchase result reaches the game through GooglePayUtils' own googlePayResult call,
        // not through ToJsPaySuccess.
        GooglePayUtils.getInstance().connectGooglePay(para.getString("gameOrder"), para.getString("pid"));
    }

    // 登录
    public static void Login() {
        Log.i(TAG, "Login: 调用登录");
        // Login state -1 goes first; GoogleUtils later calls googleLogin or ToJsLoginFail from the
        // activity result.
        ToJsLoginIng();
        GoogleUtils.getInstance().loginGoogle();
    }

    
    public static void DoGetSyncLogin(final String openId, final Integer timestamp, final String sign) {
        // A new thread per call, because execute blocks; the JSON body holds deviceType, openId,
        // timestamp and sign in no fixed key order, e.g.
        // {"deviceType":"android","openId":"a1","timestamp":12345,"sign":"s"}.
        Thread thread = new Thread(() -> {
            OkHttpClient okHttpClient = new OkHttpClient();
            String geturl = loginCheckUrl;

            HashMap<String, Object> signedData = new HashMap<>();
            signedData.put("deviceType", "android");
            signedData.put("openId", openId);
            signedData.put("timestamp", timestamp);
            signedData.put("sign", sign);

            JSONObject jsonObject = new JSONObject(signedData);

            Request request = new Request.Builder()
                    .addHeader("content-type", "application/json")
                    .url(geturl)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                    .build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                // The body is read before the status check so it can be logged in both cases.
                String resultJson = response.body().string();

                // Only the HTTP status decides: the body is not inspected, so a 2xx reply with any
                // payload counts as success.
                if (response.isSuccessful()) {
                    ToJsLoginSuccess(openId);
                } else {
                    ToJsLoginFail();
                }
                Log.d(TAG, "登录验证: " + resultJson + "传入参数：" + jsonObject.toString());
            } catch (IOException e) {
                // An IOException reports login failure; other exceptions end the thread without
                // any callback.
                ToJsLoginFail();
            }

        });
        thread.start();
    }


    public static void UploadPlayInfo(String s) {

    }

    /**
     * Each ToJs method posts its JavaScript to the game thread, so it can be called from any
     * thread and the script runs later.
     */
    public static void ToJsPaySuccess() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.OnJavaPayState(1)");
            }
        });

    }

    public static void ToJsPayCancel() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Cancel calls a global PayCancel() instead of sending a state code to
                // OnJavaPayState.
                CocosJavascriptJavaBridge.evalString("PayCancel()");
            }
        });

    }

    public static void ToJsPayFail() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.OnJavaPayState(2)");
            }
        });
    }
    public static void ToJsPayIng() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.OnJavaPayState(-1)");
            }
        });
    }

    public static void ToJsLoginSuccess(String SID) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "openId: "+SID);
                // SID is placed inside single quotes, e.g. abc gives
                // window.OnJavaLoginState(1,'abc').
                CocosJavascriptJavaBridge.evalString("window.OnJavaLoginState"+"(1,'"+SID+"')");
            }
        });
    }

    public static void ToJsLoginFail() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Failure and in-progress call the global OnJavaLoginState name, while success
                // goes through window.
                CocosJavascriptJavaBridge.evalString("OnJavaLoginState(2)");
            }
        });
    }

    public static void ToJsLoginIng() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("OnJavaLoginState(-1)");
            }
        });
    }

    public static void ToJsInitSuccess() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("OnJavaInitSuccess()");
            }
        });
    }

    public static void ToJsShareSuccess() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.OnJavaShareState(1)");
            }
        });
    }

    public static void ToJsShareFail() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.OnJavaShareState(2)");
            }
        });

    }

    public static void ToJsAdReward() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.OnJavaAdState(1)");
            }
        });

    }
    public static void ToJsAdNotReady() {
        // Ad not ready is logged here and sent to the game as ad state 2.
        Log.i(TAG, "ToJsAdNotReady: 广告拉去失败");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.OnJavaAdState(2)");
            }
        });

    }
}
