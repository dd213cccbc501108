/*
 * onCreate stores the activity in WebViewJsBridge.context, then initializes GoogleUtils and
 * GooglePayUtils. Every activity result is passed on to GoogleUtils.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewJsBridge.context = this;
        GoogleUtils.getInstance().initSDK(this);
        GooglePayUtils.getInstance().doInit(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
