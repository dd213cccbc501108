/*
 * Runs the game's Java side end to end under Robolectric. It points WebViewJsBridge's login check
 * at a local HTTP server and builds AppActivity. It then calls the bridge in the game's order and
 * answers the sign-in screen itself. The sign-in result reaches GoogleUtils through
 * AppActivity.onActivityResult. Before paying, the test waits on CocosJavascriptJavaBridge.scripts
 * until the login answer's script has arrived.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cocos.game.AppActivity;
import com.cocos.game.WebViewJsBridge;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

/**
 * The game's Java side as the JS game drives it: AppActivity starts, then the game inits the bridge,
 * signs in, has its login checked by the login server and buys an item. Each script the game
 * receives is printed by the engine stand-in ("[game] ..."), and the Java side's log goes to stdout.
 *
 * Run: mvn -B test -Dtest=GameExample [-Dstandin.url=http://127.0.0.1:8765]
 * Without standin.url the login-server stand-in is started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        String url = System.getProperty("standin.url");
        HttpServer server = null;
        if (url == null) {
            // Port 0 lets the system pick a free port, and the URL is built from the port actually
            // bound.
            server = StandInServer.start(0);
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        WebViewJsBridge.loginCheckUrl = url + "/gateway/game/overseas/loginCheck";
        // setup() runs create, start and resume, so onCreate has given the bridge its context
        // before initSdk runs.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        WebViewJsBridge.initSdk();

        WebViewJsBridge.Login();
        // the sign-in screen answers with the player's account
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("id", "1001").putExtra("email", "player@example.com").putExtra("idToken", "token-1001"));

        int received = CocosJavascriptJavaBridge.scripts.size();
        WebViewJsBridge.DoGetSyncLogin("1001", (int) (System.currentTimeMillis() / 1000), "sign-1001");
        // This waits up to 100 rounds of 100 ms, about 10 s, for the script count to rise past the
        // count taken before the check. After that the test goes on whether or not a script came.
        for (int i = 0; i < 100 && CocosJavascriptJavaBridge.scripts.size() == received; i++) {
            Thread.sleep(100);
        }

        WebViewJsBridge.Pay("{\"gameOrder\":\"order-1\",\"pid\":\"gem_pack\"}");
        // The server is stopped only when this test started it.
        if (server != null) {
            server.stop(0);
        }
    }
}
