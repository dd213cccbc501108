/*
 * Lists mediation networks with the int codes reported through getCode(); IDLE, code -1, is the
 * default when callers give none.
 */
package ads.events;

public enum MediationNetwork {
    IDLE(-1),
    MOPUB(0),
    MAX(1),
    HISAVANA(2),
    COMBO(3),
    TOPON(4),
    TRADPLUS(5),
    TOBID(6),
    ADMOB(7);
    
    private final int code;

    MediationNetwork(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
