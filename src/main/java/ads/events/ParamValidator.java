package ads.events;

import g.z.d.l;

public final class ParamValidator {
    /**
     * Each value is paired with the name beside it, so any argument may fill any slot.
     */
    public static void validateParams(String id, String idName, AdFormat type, String typeName, AdPlatform platform, String platformName, String location, String locationName, String seq, String seqName) {
        l.e(id, idName);
        l.e(type, typeName);
        l.e(platform, platformName);
        l.e(location, locationName);
        l.e(seq, seqName);
    }
}
