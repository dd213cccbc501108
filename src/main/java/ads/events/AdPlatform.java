/*
 * Maps each ad platform to a fixed int code; after IDLE the codes run from 0 to 7 in declaration
 * order.
 */
package ads.events;

/**
 * Callers send getCode(); IDLE's -1 means no platform was given.
 */
public enum AdPlatform {
    IDLE(-1),
    ADMOB(0),
    FACEBOOK(1),
    APPLOVIN(2),
    UNITY(3),
    IRONSOURCE(4),
    VUNGLE(5),
    PANGLE(6),
    MINTEGRAL(7);

    private final int code;

    AdPlatform(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
