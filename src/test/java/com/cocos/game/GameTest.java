/*
 * Runs the game activity under Robolectric and checks the scripts the bridge hands to JavaScript,
 * collected in CocosJavascriptJavaBridge.scripts. Each test clears that list and then builds a
 * fresh AppActivity. Login goes through a Google sign-in result, Pay goes through the billing
 * library's client, and the login checks go through a local HTTP server on a port the system
 * picks.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The very list the bridge appends to. It is static, so it outlives each test until cleared.
     */
    private final List<String> scripts = CocosJavascriptJavaBridge.scripts;
    private AppActivity activity;

    @Before
    public void start() {
        // Cleared before the activity is built; the static list would otherwise keep the previous
        // test's scripts.
        scripts.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void activityStartsBridgeSignInAndBilling() {
        // The bridge keeps the activity it was started with.
        assertSame(activity, WebViewJsBridge.context);
        assertNotNull(GoogleUtils.getInstance().getGoogleIntent());
    }

    @Test
    public void loginSignsInAndGivesTheGameTheAccount() {
        WebViewJsBridge.Login();
        // The same sign-in intent is answered twice: first with an account, then cancelled with no
        // data.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("id", "42").putExtra("idToken", "tok"));
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // The account's id and token reach the game in the second script, and the cancelled answer
        // gives the last one.
        assertEquals(List.of("OnJavaLoginState(-1)", "window.ThirdSdkUtils.googleLogin(\"42\",\"tok\");",
                "OnJavaLoginState(2)"), scripts);
        // Only the message's start is compared, since the logged error goes on with details.
        assertTrue(logged("GoogleUtils", "google login error:"));
        GoogleUtils.getInstance().logOutGoogle();
    }

    @Test
    public void loginCheckAccepted() throws Exception {
        // The server's answer depends on the sign: "s1" is accepted with the user id, while an
        // empty sign is refused.
        loginCheck("s1", "window.OnJavaLoginState(1,'u1')");
    }

    @Test
    public void loginCheckRefused() throws Exception {
        loginCheck("", "OnJavaLoginState(2)");
    }

    @Test
    public void payBuysAndConsumesWhatIsOwned() throws Exception {
        // The purchase is owned before Pay, so the bridge's purchase query finds it.
        BillingClient.owned.add(new Purchase("GPA.1", "com.cocos.game", "gem", "t1", "acc", 1));
        WebViewJsBridge.Pay("{\"gameOrder\":\"o1\",\"pid\":\"gem\"}");
        // Only the owned purchase yields a result script. The new flow ends unpaid with code 1,
        // which googlepay logs as a failure.
        assertEquals(List.of("window.OnJavaPayState(-1)",
                "window.ThirdSdkUtils.googlePayResult(\"t1\", \"gem\",\"GPA.1\",\"acc\",\"com.cocos.game\")"), scripts);
        assertTrue(logged("googlepay", "失败    code = 1    msg = USER_CANCELED"));
    }

    @Test
    public void initSdkTellsTheGame() {
        WebViewJsBridge.initSdk();
        // initSdk adds exactly this one script.
        assertEquals(List.of("OnJavaInitSuccess()"), scripts);
    }

    @Test
    public void eachToJsEvaluatesItsScript() {
        WebViewJsBridge.ToJsPaySuccess();
        WebViewJsBridge.ToJsPayCancel();
        WebViewJsBridge.ToJsPayFail();
        WebViewJsBridge.ToJsShareSuccess();
        WebViewJsBridge.ToJsShareFail();
        WebViewJsBridge.ToJsAdReward();
        WebViewJsBridge.ToJsAdNotReady();
        // Each ToJs call adds one script in call order; PayCancel() is the only one without the
        // window prefix.
        assertEquals(List.of("window.OnJavaPayState(1)", "PayCancel()", "window.OnJavaPayState(2)",
                "window.OnJavaShareState(1)", "window.OnJavaShareState(2)",
                "window.OnJavaAdState(1)", "window.OnJavaAdState(2)"), scripts);
    }

    @Test
    public void loginCheckUnreachable() throws Exception {
        // Starting and at once stopping the server leaves a port nothing listens on, so the check
        // fails and the game gets the refusal script.
        HttpServer server = StandInServer.start(0);
        server.stop(0);
        loginCheck(server, "", "OnJavaLoginState(2)");
    }

    private void loginCheck(String sign, String expected) throws Exception {
        loginCheck(StandInServer.start(0), sign, expected);
    }

    private void loginCheck(HttpServer server, String sign, String expected) throws Exception {
        // loginCheckUrl is static, so the test points it at whichever server is given.
        WebViewJsBridge.loginCheckUrl = "http://127.0.0.1:" + server.getAddress().getPort()
                + "/gateway/game/overseas/loginCheck";
        WebViewJsBridge.DoGetSyncLogin("u1", 1, sign);
        // The answer arrives off the test thread. The loop polls every 100 ms for up to 10 s and
        // stops at the first script.
        for (int i = 0; i < 100 && scripts.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The server is stopped before asserting, so a failed assertion does not leave it
        // listening.
        server.stop(0);
        // Exactly one script is expected, so an extra one also fails the test.
        assertEquals(List.of(expected), scripts);
    }

    private static boolean logged(String tag, String start) {
        // ShadowLog keeps what was logged during the test, grouped by tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }
}
