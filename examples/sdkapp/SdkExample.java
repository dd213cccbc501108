/*
 * Runs ExampleApp inside Robolectric through the Device application. It waits for CyreLioApi to
 * report ready, plays one level on ExampleActivity, then closes the screen so onStop flushes.
 * Last, it waits for the listener to deliver the id.
 */
package sdkapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import app.sdk.api.CyreLioApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Runs the example app under Robolectric, the Android host here. Started by the README's example
 * command, which starts the collector stand-in first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkExample.Device.class)
public class SdkExample {

    /** The host's part, done before the app starts, as a device does at install. */
    public static class Device extends ExampleApp {
        @Override
        public void onCreate() {
            // These are granted and set before super.onCreate, because ExampleApp's onCreate
            // starts the SDK, which reads device values such as ANDROID_ID.
            shadowOf((Application) this).grantPermissions(
                    Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "example-android-id");
            super.onCreate();
        }
    }

    @Test
    public void run() throws Exception {
        waitFor(() -> CyreLioApi.companion.isReady());
        ActivityController<ExampleActivity> screen = Robolectric.buildActivity(ExampleActivity.class).setup();
        Thread.sleep(500);
        screen.get().finishLevel();
        // stop() calls ExampleActivity.onStop, which flushes the SDK.
        screen.pause().stop().destroy();
        waitFor(() -> ExampleApp.cyreLioId != null);
        System.out.println("CyreLio id from the listener: " + ExampleApp.cyreLioId);
        // TaskQueue threads are daemons, so this pause gives queued uploads time to finish before
        // the test ends.
        Thread.sleep(3000);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each of up to 100 rounds runs pending main-looper work, so callbacks posted to the main
        // thread can run. The method returns quietly even when done never became true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
