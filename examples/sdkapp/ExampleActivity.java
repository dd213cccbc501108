/*
 * Makes the SDK calls around one level. onCreate starts a timer. finishLevel tracks the level
 * event, an ad show and a subscription purchase. onStop asks for a flush.
 */
package sdkapp;

import android.app.Activity;
import android.os.Bundle;

import ads.events.AdEvents;
import ads.events.AdFormat;
import ads.events.AdPlatform;
import app.sdk.api.AnalyticsFacade;
import app.sdk.api.EventTracker;
import app.tracking.SubscribeTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's screen: a level is played while it is open.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer uses the same event name that finishLevel tracks.
        EventTracker.startTimer("level_complete");
    }

    /** The player finishes the level: watches a rewarded ad and buys a subscription. */
    public void finishLevel() throws JSONException {
        EventTracker.trackEvent("level_complete", new JSONObject().put("level", 3));
        AdEvents.trackAdShowBasic("ad-unit-1", AdFormat.REWARDED, AdPlatform.ADMOB, "level_end", "seq-1");
        SubscribeTracker.track("GPA.0001", "GPA.0001..0", "vip_monthly", 4.99, "USD", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // SdkExample reaches this flush by calling stop() on the screen.
        AnalyticsFacade.flush();
    }
}
