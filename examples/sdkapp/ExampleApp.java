/*
 * Starts the SDK from Application.onCreate. AnalyticsFacade is initialized with a collector URL
 * built from the standin.url property. CyreLioApi is then started and given a listener, super
 * properties and user properties.
 */
package sdkapp;

import android.app.Application;
import android.util.Log;

import app.sdk.api.AnalyticsFacade;
import app.sdk.api.CyreLioApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Application of an app that uses the SDK: it starts the SDK as the app starts.
 */
public class ExampleApp extends Application {
    /**
     * Volatile so that SdkExample's polling sees the id once the listener stores it.
     */
    public static volatile String cyreLioId;

    @Override
    public void onCreate() {
        super.onCreate();
        String collector = System.getProperty("standin.url", "http://127.0.0.1:8765") + "/collect";
        AnalyticsFacade.init(this, "example-app", collector, "example", true, Log.INFO, false);
        CyreLioApi.start();
        CyreLioApi.registerListener(id -> cyreLioId = id);
        try {
            CyreLioApi.setSuperProperties(new JSONObject().put("player_level", 3));
            CyreLioApi.setUserProperties("{\"nickname\": \"alice\"}");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
