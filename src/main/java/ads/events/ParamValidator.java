/*
 * Null-checks five named arguments in one call, in the fixed order id, type, platform, location,
 * seq, so the first null found is the one reported.
 */
package ads.events;

import kotlin.jvm.internal.Intrinsics;

public final class ParamValidator {
    /**
     * Slots are positional and only the name strings appear in errors, so callers may put other
     * String values in the location and seq slots along with matching names.
     */
    public static void validateParams(String id, String idName, AdFormat type, String typeName, AdPlatform platform, String platformName, String location, String locationName, String seq, String seqName) {
        Intrinsics.checkNotNullParameter(id, idName);
        Intrinsics.checkNotNullParameter(type, typeName);
        Intrinsics.checkNotNullParameter(platform, platformName);
        Intrinsics.checkNotNullParameter(location, locationName);
        Intrinsics.checkNotNullParameter(seq, seqName);
    }
}
