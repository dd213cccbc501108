/*
 * Lists ad formats, each with a fixed int code that AdEventLogger sends to the reporter in place
 * of the enum.
 */
package ads.events;

public enum AdFormat {
    IDLE(-1),
    BANNER(0),
    INTERSTITIAL(1),
    NATIVE(2),
    REWARDED(3),
    REWARDED_INTERSTITIAL(4),
    APP_OPEN(5),
    MREC(6);
    
    private final int code;

    AdFormat(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
