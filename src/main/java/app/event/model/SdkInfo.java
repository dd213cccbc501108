/*
 * Gives the SDK's version as a fixed string.
 */
package app.event.model;

public final class SdkInfo {
    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
