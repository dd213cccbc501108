/*
 * Gives app code static calls for ad lifecycle and revenue events and turns each one into a single
 * call on the reporter obtained from AdReporter.holder. Every static method hands its arguments
 * unchanged to one shared AdEventLogger built when the class loads. The logger null-checks the
 * required arguments and lets the Basic and shorter variants fill the optional tail through its
 * $default helpers, whose int mask picks which arguments become an empty LinkedHashMap, an empty
 * string or MediationNetwork.IDLE. It then passes AdFormat, AdPlatform and MediationNetwork to the
 * reporter as their getCode() ints. The logger has no fields, so this class imposes no call order.
 */
package ads.events;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

import app.event.model.SdkInfo;
import ad.events.AdReporter;

/**
 * Each method's parameter list mirrors the logger method it calls, so a signature change there
 * must be matched here argument by argument, or values will land in the wrong slots.
 */
public class AdEvents {
    /**
     * One instance serves every static method; the null argument only selects the public
     * constructor that takes a DefaultConstructorMarker, which chains to the private one.
     */
    public static final AdEventLogger logger = new AdEventLogger(null);

    /**
     * Returns the string from SdkInfo.getVersion(), reached through the logger.
     */
    public static final String getVersion() {
        return logger.getVersion();
    }

    /**
     * In the logger this validates the five fields, defaults the rest with mask 480 and ends in
     * trackAdShow, which the reporter receives as trackClick.
     */
    public static final void trackAdShowBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
        logger.trackAdShowBasic(id, type, platform, location, seq);
    }

    /**
     * entrance arrives in the logger as its extra argument; it is sent as #ad_entrance.
     */
    public static final void trackAdShow(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) {
        // As far as the logger's checks go, only params and entrance may be null here; any other
        // null object argument fails with an exception naming it before anything is reported.
        logger.trackAdShow(id, type, platform, location, seq, params, entrance, mediation, mediationId);
    }

    /**
     * Ends in the logger's trackAdClick, which the reporter receives as trackClose, with params,
     * entrance, mediation and mediationId defaulted.
     */
    public static final void trackAdClickBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
        logger.trackAdClickBasic(id, type, platform, location, seq);
    }

    /**
     * All nine arguments are forwarded in order; entrance lands in the logger's extra slot.
     */
    public static final void trackAdClick(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) {
        logger.trackAdClick(id, type, platform, location, seq, params, entrance, mediation, mediationId);
    }

    /**
     * The logger fills defaults for this through trackAdClickedByUserDefaults$default, so the
     * event reaches the reporter as trackConversion tagged "by_click", the same path as
     * trackAdClickedByUser.
     */
    public static final void trackAdCloseBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
        logger.trackAdCloseBasic(id, type, platform, location, seq);
    }

    /**
     * Reported as trackConversion with the tag "by_click"; trackAdLeftApp and trackAdRewarded use
     * the same reporter method and differ only in that tag.
     */
    public static final void trackAdClickedByUser(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) {
        logger.trackAdClickedByUser(id, type, platform, location, seq, params, entrance, mediation, mediationId);
    }

    /**
     * Reported as trackConversion tagged "by_left_app".
     */
    public static final void trackAdLeftApp(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) {
        logger.trackAdLeftApp(id, type, platform, location, seq, params, entrance, mediation, mediationId);
    }

    /**
     * Reported as trackConversion tagged "by_rewarded".
     */
    public static final void trackAdRewarded(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) {
        logger.trackAdRewarded(id, type, platform, location, seq, params, entrance, mediation, mediationId);
    }

    /**
     * Reaches the reporter as trackLeftApp, not through trackConversion.
     */
    public static final void trackAdCompleted(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) {
        logger.trackAdCompleted(id, type, platform, location, seq, params, entrance, mediation, mediationId);
    }

    /**
     * Takes no location, like trackAdHidden, which has no location parameter; the logger defaults
     * params, mediation and mediationId with mask 112 and reports through trackLoadBegin.
     */
    public static final void trackAdHiddenBasic(String id, AdFormat type, AdPlatform platform, String seq) {
        logger.trackAdHiddenBasic(id, type, platform, seq);
    }

    /**
     * params may be null, while mediation and mediationId may not; reported as trackLoadBegin.
     */
    public static final void trackAdHidden(String id, AdFormat type, AdPlatform platform, String seq, Map<String, Object> params, MediationNetwork mediation, String mediationId) {
        logger.trackAdHidden(id, type, platform, seq, params, mediation, mediationId);
    }

    /**
     * success becomes the logger's hasAdAvailable; errorCode becomes 0 and errorMessage "" through
     * mask 1984, and the event reaches the reporter as trackLoadEnd.
     */
    public static final void trackAdFailureBasic(String id, AdFormat type, AdPlatform platform, long duration, boolean success, String seq) {
        logger.trackAdFailureBasic(id, type, platform, duration, success, seq);
    }

    /**
     * Keeps the caller's errorCode and errorMessage and defaults only params, mediation and
     * mediationId (mask 1792).
     */
    public static final void trackAdFailureWithError(String id, AdFormat type, AdPlatform platform, long duration, boolean success, String seq, int errorCode, String errorMessage) {
        logger.trackAdFailureWithError(id, type, platform, duration, success, seq, errorCode, errorMessage);
    }

    /**
     * duration and success are forwarded untouched, with no range check, to the reporter's
     * trackLoadEnd.
     */
    public static final void trackAdFailure(String id, AdFormat type, AdPlatform platform, long duration, boolean success, String seq, int errorCode, String errorMessage, Map<String, Object> params, MediationNetwork mediation, String mediationId) {
        logger.trackAdFailure(id, type, platform, duration, success, seq, errorCode, errorMessage, params, mediation, mediationId);
    }

    /**
     * entrance is sent as #ad_entrance.
     */
    public static final void trackAdRevenue(String id, AdFormat type, AdPlatform platform, String location, String seq, double revenue, String currency, String precision, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) throws JSONException {
        // A JSONException from the reporter's trackPaidDetailed passes straight through the logger
        // to the caller.
        logger.trackAdRevenue(id, type, platform, location, seq, revenue, currency, precision, params, entrance, mediation, mediationId);
    }

    /**
     * Argument order differs from trackAdRevenue: mediation and mediationId come before revenue,
     * there is no currency, and country is required; the reporter call is trackPaidCountry.
     */
    public static final void trackAdRevenueDetails(String id, AdFormat type, AdPlatform platform, String location, String seq, MediationNetwork mediation, String mediationId, double revenue, String precision, String country, Map<String, Object> params) throws JSONException {
        logger.trackAdRevenueDetails(id, type, platform, location, seq, mediation, mediationId, revenue, precision, country, params);
    }

    /**
     * Reaches the reporter as trackRewarded through the logger's trackAdSkip, with mask 480
     * defaults.
     */
    public static final void trackAdSkipBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
        logger.trackAdSkipBasic(id, type, platform, location, seq);
    }

    /**
     * Reported as trackRewarded, with entrance as the extra argument.
     */
    public static final void trackAdSkip(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) {
        logger.trackAdSkip(id, type, platform, location, seq, params, entrance, mediation, mediationId);
    }

    /**
     * Ends in the logger's trackAdRequest, which the reporter receives as trackShow.
     */
    public static final void trackAdRequestBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
        logger.trackAdRequestBasic(id, type, platform, location, seq);
    }

    /**
     * Reported as trackShow, with entrance as the extra argument.
     */
    public static final void trackAdRequest(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) {
        logger.trackAdRequest(id, type, platform, location, seq, params, entrance, mediation, mediationId);
    }

    /**
     * Takes no params or mediation; the logger keeps errorCode and errorMessage, defaults the
     * other four with mask 1920 and reports through trackShowFailed.
     */
    public static final void trackAdRequestError(String id, AdFormat type, AdPlatform platform, String location, String seq, int errorCode, String errorMessage) {
        logger.trackAdRequestError(id, type, platform, location, seq, errorCode, errorMessage);
    }

    /**
     * errorMessage must not be null, errorCode is forwarded as given, and the reporter call is
     * trackShowFailed.
     */
    public static final void trackAdRequestErrorDetails(String id, AdFormat type, AdPlatform platform, String location, String seq, int errorCode, String errorMessage, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) {
        logger.trackAdRequestErrorDetails(id, type, platform, location, seq, errorCode, errorMessage, params, entrance, mediation, mediationId);
    }

    /**
     * Ends in the logger's trackAdReady, which the reporter receives as trackToShow.
     */
    public static final void trackAdReadyBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
        logger.trackAdReadyBasic(id, type, platform, location, seq);
    }

    /**
     * Reported as trackToShow, with entrance as the extra argument.
     */
    public static final void trackAdReady(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) {
        logger.trackAdReady(id, type, platform, location, seq, params, entrance, mediation, mediationId);
    }

    /**
     * Carries out the work behind AdEvents: null checks, default filling and one reporter call per
     * event. It holds no fields, so the one shared instance carries nothing from one call to the
     * next. The static $default helpers take the instance as their first argument.
     */
    public static final class AdEventLogger {
        private AdEventLogger() {
        }

        /**
         * Code outside the class builds the logger through this constructor, passing null as
         * AdEvents.logger does; marker is not read.
         */
        public AdEventLogger(DefaultConstructorMarker marker) {
            this();
        }

        // Each set bit in mask makes the matching trailing argument fall back to its default value.
        public static void trackAdShowDefaults$default(AdEventLogger eventLogger, String id, AdFormat type, AdPlatform platform, String location, String seq, Map params, String extra, MediationNetwork mediation, String mediationId, int mask, Object marker) {
            // Bits follow parameter position after eventLogger: 1 id, 2 type, 4 platform, 8
            // location, 16 seq, 32 params, 64 extra, 128 mediation, 256 mediationId, and only the
            // last four have defaults. With mask 480 = 32+64+128+256, as the Basic show call
            // passes, params becomes a new empty LinkedHashMap, extra "", mediation IDLE and
            // mediationId "".
            Map resolvedParams = (mask & 32) != 0 ? new LinkedHashMap() : params;
            String resolvedExtra = (mask & 64) != 0 ? "" : extra;
            if ((mask & 128) != 0) {
                mediation = MediationNetwork.IDLE;
            }
            // Unset bits pass the caller's value through as is, so a null mediation with bit 128
            // clear reaches the null check in trackAdShow and throws.
            eventLogger.trackAdShow(id, type, platform, location, seq, resolvedParams, resolvedExtra, mediation, (mask & 256) != 0 ? "" : mediationId);
        }

        /**
         * Same layout as trackAdShowDefaults$default (32 params, 64 extra, 128 mediation, 256
         * mediationId), ending in trackAdClick; trackAdClickBasic calls it with 480.
         */
        public static void trackAdClickDefaults$default(AdEventLogger eventLogger, String id, AdFormat type, AdPlatform platform, String location, String seq, Map params, String extra, MediationNetwork mediation, String mediationId, int mask, Object marker) {
            Map resolvedParams = (mask & 32) != 0 ? new LinkedHashMap() : params;
            String resolvedExtra = (mask & 64) != 0 ? "" : extra;
            if ((mask & 128) != 0) {
                mediation = MediationNetwork.IDLE;
            }
            eventLogger.trackAdClick(id, type, platform, location, seq, resolvedParams, resolvedExtra, mediation, (mask & 256) != 0 ? "" : mediationId);
        }

        /**
         * Same layout as the show helper, ending in trackAdClickedByUser; trackAdCloseBasic is its
         * only caller here.
         */
        public static void trackAdClickedByUserDefaults$default(AdEventLogger eventLogger, String id, AdFormat type, AdPlatform platform, String location, String seq, Map params, String extra, MediationNetwork mediation, String mediationId, int mask, Object marker) {
            Map resolvedParams = (mask & 32) != 0 ? new LinkedHashMap() : params;
            String resolvedExtra = (mask & 64) != 0 ? "" : extra;
            if ((mask & 128) != 0) {
                mediation = MediationNetwork.IDLE;
            }
            eventLogger.trackAdClickedByUser(id, type, platform, location, seq, resolvedParams, resolvedExtra, mediation, (mask & 256) != 0 ? "" : mediationId);
        }

        /**
         * With no location parameter, every bit sits one place lower: 8 is seq, 16 params, 32
         * mediation, 64 mediationId. Mask 112 from trackAdHiddenBasic sets all three that have
         * defaults.
         */
        public static void trackAdHiddenDefaults$default(AdEventLogger eventLogger, String id, AdFormat type, AdPlatform platform, String seq, Map params, MediationNetwork mediation, String mediationId, int mask, Object marker) {
            eventLogger.trackAdHidden(id, type, platform, seq, (mask & 16) != 0 ? new LinkedHashMap() : params, (mask & 32) != 0 ? MediationNetwork.IDLE : mediation, (mask & 64) != 0 ? "" : mediationId);
        }

        /**
         * Bits track positions: 8 duration, 16 hasAdAvailable and 32 seq have no defaults; 64 sets
         * errorCode to 0, 128 errorMessage to "", 256 params to an empty map, 512 mediation to
         * IDLE and 1024 mediationId to "". Mask 1984 sets all five of these; 1792 sets only 256,
         * 512 and 1024, keeping the given code and message.
         */
        public static void trackAdFailureDefaults$default(AdEventLogger eventLogger, String id, AdFormat type, AdPlatform platform, long duration, boolean hasAdAvailable, String seq, int errorCode, String errorMessage, Map params, MediationNetwork mediation, String mediationId, int mask, Object marker) {
            eventLogger.trackAdFailure(id, type, platform, duration, hasAdAvailable, seq, (mask & 64) != 0 ? 0 : errorCode, (mask & 128) != 0 ? "" : errorMessage, (mask & 256) != 0 ? new LinkedHashMap() : params, (mask & 512) != 0 ? MediationNetwork.IDLE : mediation, (mask & 1024) != 0 ? "" : mediationId);
        }

        /**
         * Same layout as the show helper; trackAdRequestBasic passes 480 and the call ends in
         * trackAdRequest.
         */
        public static void trackAdRequestDefaults$default(AdEventLogger eventLogger, String id, AdFormat type, AdPlatform platform, String location, String seq, Map params, String extra, MediationNetwork mediation, String mediationId, int mask, Object marker) {
            Map resolvedParams = (mask & 32) != 0 ? new LinkedHashMap() : params;
            String resolvedExtra = (mask & 64) != 0 ? "" : extra;
            if ((mask & 128) != 0) {
                mediation = MediationNetwork.IDLE;
            }
            eventLogger.trackAdRequest(id, type, platform, location, seq, resolvedParams, resolvedExtra, mediation, (mask & 256) != 0 ? "" : mediationId);
        }

        /**
         * Here 32 is errorCode and 64 is errorMessage, neither with a default, so the bits with
         * defaults start at 128 params, then 256 extra, 512 mediation and 1024 mediationId; 1920
         * is the sum of all four.
         */
        public static void trackAdRequestErrorDetailsDefaults$default(AdEventLogger eventLogger, String id, AdFormat type, AdPlatform platform, String location, String seq, int errorCode, String errorMessage, Map params, String extra, MediationNetwork mediation, String mediationId, int mask, Object marker) {
            eventLogger.trackAdRequestErrorDetails(id, type, platform, location, seq, errorCode, errorMessage, (mask & 128) != 0 ? new LinkedHashMap() : params, (mask & 256) != 0 ? "" : extra, (mask & 512) != 0 ? MediationNetwork.IDLE : mediation, (mask & 1024) != 0 ? "" : mediationId);
        }

        /**
         * Same layout as the show helper; trackAdReadyBasic passes 480.
         */
        public static void trackAdReadyDefaults$default(AdEventLogger eventLogger, String id, AdFormat type, AdPlatform platform, String location, String seq, Map params, String extra, MediationNetwork mediation, String mediationId, int mask, Object marker) {
            Map resolvedParams = (mask & 32) != 0 ? new LinkedHashMap() : params;
            String resolvedExtra = (mask & 64) != 0 ? "" : extra;
            if ((mask & 128) != 0) {
                mediation = MediationNetwork.IDLE;
            }
            eventLogger.trackAdReady(id, type, platform, location, seq, resolvedParams, resolvedExtra, mediation, (mask & 256) != 0 ? "" : mediationId);
        }

        /**
         * Same layout as the show helper; trackAdSkipBasic passes 480 and the call ends in
         * trackAdSkip.
         */
        public static void trackAdSkipDefaults$default(AdEventLogger eventLogger, String id, AdFormat type, AdPlatform platform, String location, String seq, Map params, String extra, MediationNetwork mediation, String mediationId, int mask, Object marker) {
            Map resolvedParams = (mask & 32) != 0 ? new LinkedHashMap() : params;
            String resolvedExtra = (mask & 64) != 0 ? "" : extra;
            if ((mask & 128) != 0) {
                mediation = MediationNetwork.IDLE;
            }
            eventLogger.trackAdSkip(id, type, platform, location, seq, resolvedParams, resolvedExtra, mediation, (mask & 256) != 0 ? "" : mediationId);
        }

        /**
         * Every argument except params and extra is null-checked under its own name. type,
         * platform and mediation reach the reporter only as getCode() values.
         */
        public final void trackAdClick(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String extra, MediationNetwork mediation, String mediationId) {
            // Checks run in parameter order before the reporter is looked up, so the first null
            // argument aborts the call with nothing reported.
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // The reporter is looked up on every call rather than kept in a field; click events go
            // to its trackClose method.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackClose(id, type.getCode(), platform.getCode(), location, seq, params, extra, mediation.getCode(), mediationId);
        }

        public final void trackAdClickBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
            // ParamValidator makes the same five checks with the same names, so a failure reads
            // exactly as it would from the full method.
            ParamValidator.validateParams(id, "id", type, "type", platform, "platform", location, "location", seq, "seq");
            // Mask 480 fills params, extra, mediation and mediationId. Clearing 128 or 256 would
            // let a null mediation or mediationId reach the checks in trackAdClick and throw;
            // clearing 32 or 64 would forward a null params or extra unchecked.
            trackAdClickDefaults$default(this, id, type, platform, location, seq, null, null, null, null, 480, null);
        }

        public final void trackAdClickedByUser(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String extra, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // The "by_click" tag is all that tells this conversion apart from the left-app and
            // rewarded ones, which call the same reporter method.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackConversion(id, type.getCode(), platform.getCode(), location, seq, "by_click", params, extra, mediation.getCode(), mediationId);
        }

        public final void trackAdLeftApp(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String extra, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // Same reporter call as trackAdClickedByUser, told apart only by "by_left_app".
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackConversion(id, type.getCode(), platform.getCode(), location, seq, "by_left_app", params, extra, mediation.getCode(), mediationId);
        }

        public final void trackAdRequest(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String extra, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // Request events reach the reporter as trackShow.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackShow(id, type.getCode(), platform.getCode(), location, seq, params, extra, mediation.getCode(), mediationId);
        }

        /**
         * errorMessage is null-checked, but errorCode is a primitive and is forwarded as given.
         */
        public final void trackAdRequestError(String id, AdFormat type, AdPlatform platform, String location, String seq, int errorCode, String errorMessage) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            // 1920 = 128+256+512+1024, so params, extra, mediation and mediationId are defaulted
            // while errorCode and errorMessage stay as given.
            trackAdRequestErrorDetailsDefaults$default(this, id, type, platform, location, seq, errorCode, errorMessage, null, null, null, null, 1920, null);
        }

        public final void trackAdRequestErrorDetails(String id, AdFormat type, AdPlatform platform, String location, String seq, int errorCode, String errorMessage, Map<String, Object> params, String extra, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // errorCode goes to trackShowFailed untouched; any int, including 0 or a negative
            // value, is accepted.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackShowFailed(id, type.getCode(), platform.getCode(), location, seq, errorCode, errorMessage, params, extra, mediation.getCode(), mediationId);
        }

        public final void trackAdReadyBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
            ParamValidator.validateParams(id, "id", type, "type", platform, "platform", location, "location", seq, "seq");
            // Defaults through mask 480, then trackAdReady, which the reporter receives as
            // trackToShow.
            trackAdReadyDefaults$default(this, id, type, platform, location, seq, null, null, null, null, 480, null);
        }

        public final void trackAdShowBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
            ParamValidator.validateParams(id, "id", type, "type", platform, "platform", location, "location", seq, "seq");
            // Defaults through mask 480, then trackAdShow, which the reporter receives as
            // trackClick.
            trackAdShowDefaults$default(this, id, type, platform, location, seq, null, null, null, null, 480, null);
        }

        public final void trackAdCloseBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
            ParamValidator.validateParams(id, "id", type, "type", platform, "platform", location, "location", seq, "seq");
            // Uses the clicked-by-user defaults helper, so a close is reported as trackConversion
            // with "by_click"; this class has no separate close reporter call.
            trackAdClickedByUserDefaults$default(this, id, type, platform, location, seq, null, null, null, null, 480, null);
        }

        public final void trackAdHidden(String id, AdFormat type, AdPlatform platform, String seq, Map<String, Object> params, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // Hidden events reach the reporter as trackLoadBegin, with no location.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackLoadBegin(id, type.getCode(), platform.getCode(), seq, params, mediation.getCode(), mediationId);
        }

        public final void trackAdShow(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String extra, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // Show events reach the reporter as trackClick.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackClick(id, type.getCode(), platform.getCode(), location, seq, params, extra, mediation.getCode(), mediationId);
        }

        public final void trackAdRewarded(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String extra, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // Same reporter call as trackAdClickedByUser, told apart only by "by_rewarded".
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackConversion(id, type.getCode(), platform.getCode(), location, seq, "by_rewarded", params, extra, mediation.getCode(), mediationId);
        }

        public final void trackAdReady(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String extra, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // Ready events reach the reporter as trackToShow.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackToShow(id, type.getCode(), platform.getCode(), location, seq, params, extra, mediation.getCode(), mediationId);
        }

        public final void trackAdCompleted(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String extra, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // Completed events reach the reporter as trackLeftApp.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackLeftApp(id, type.getCode(), platform.getCode(), location, seq, params, extra, mediation.getCode(), mediationId);
        }

        public final void trackAdHiddenBasic(String id, AdFormat type, AdPlatform platform, String seq) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(seq, "seq");
            // 112 = 16 + 32 + 64 defaults params, mediation and mediationId. The four required
            // arguments are null-checked one by one, since ParamValidator takes exactly five pairs.
            trackAdHiddenDefaults$default(this, id, type, platform, seq, null, null, null, 112, null);
        }

        /**
         * duration and hasAdAvailable are primitives and are not null-checked. errorCode 0 is
         * what the defaults method supplies when a caller gives no code.
         */
        public final void trackAdFailure(String id, AdFormat type, AdPlatform platform, long duration, boolean hasAdAvailable, String seq, int errorCode, String errorMessage, Map<String, Object> params, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(seq, "seq");
            // errorMessage must be non-null even when errorCode is 0; the defaults helper supplies
            // "" for that case.
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // duration and hasAdAvailable pass to trackLoadEnd unchanged; a zero or negative
            // duration is not rejected here.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackLoadEnd(id, type.getCode(), platform.getCode(), duration, hasAdAvailable, seq, errorCode, errorMessage, params, mediation.getCode(), mediationId);
        }

        public final void trackAdRequestBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
            ParamValidator.validateParams(id, "id", type, "type", platform, "platform", location, "location", seq, "seq");
            // Defaults through mask 480 and ends in trackAdRequest, reported as trackShow.
            trackAdRequestDefaults$default(this, id, type, platform, location, seq, null, null, null, null, 480, null);
        }

        public final void trackAdSkipBasic(String id, AdFormat type, AdPlatform platform, String location, String seq) {
            ParamValidator.validateParams(id, "id", type, "type", platform, "platform", location, "location", seq, "seq");
            // Defaults through mask 480 and ends in trackAdSkip, reported as trackRewarded.
            trackAdSkipDefaults$default(this, id, type, platform, location, seq, null, null, null, null, 480, null);
        }

        public final void trackAdFailureBasic(String id, AdFormat type, AdPlatform platform, long duration, boolean hasAdAvailable, String seq) {
            // Checked one by one, as in trackAdHiddenBasic, because there are only four object
            // arguments to check.
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(seq, "seq");
            // 1984 defaults errorCode, errorMessage, params, mediation and mediationId. The null
            // errorMessage passes trackAdFailure's check only because bit 128 turns it into "";
            // the 0 given for errorCode is replaced by the same 0 under bit 64.
            trackAdFailureDefaults$default(this, id, type, platform, duration, hasAdAvailable, seq, 0, null, null, null, null, 1984, null);
        }

        public final void trackAdFailureWithError(String id, AdFormat type, AdPlatform platform, long duration, boolean hasAdAvailable, String seq, int errorCode, String errorMessage) {
            // ParamValidator's slots are positional: seq fills its location slot and errorMessage
            // its seq slot, and the names passed alongside keep the failure text right.
            ParamValidator.validateParams(id, "id", type, "type", platform, "platform", seq, "seq", errorMessage, "errorMessage");
            // 1792 = 256+512+1024 defaults only params, mediation and mediationId, so the caller's
            // errorCode and errorMessage are reported.
            trackAdFailureDefaults$default(this, id, type, platform, duration, hasAdAvailable, seq, errorCode, errorMessage, null, null, null, 1792, null);
        }

        public final void trackAdSkip(String id, AdFormat type, AdPlatform platform, String location, String seq, Map<String, Object> params, String extra, MediationNetwork mediation, String mediationId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // Skip events reach the reporter as trackRewarded.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackRewarded(id, type.getCode(), platform.getCode(), location, seq, params, extra, mediation.getCode(), mediationId);
        }

        /**
         * value is a primitive and params is not null-checked. precision and country are.
         */
        public final void trackAdRevenueDetails(String id, AdFormat type, AdPlatform platform, String location, String seq, MediationNetwork mediation, String mediationId, double value, String precision, String country, Map<String, Object> params) throws JSONException {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            Intrinsics.checkNotNullParameter(precision, "precision");
            Intrinsics.checkNotNullParameter(country, "country");
            // trackPaidCountry takes the mediation code and mediationId before value, in the same
            // order as this method's own parameters; any JSONException it throws propagates.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackPaidCountry(id, type.getCode(), platform.getCode(), location, seq, mediation.getCode(), mediationId, value, precision, country, params);
        }

        /**
         * currency and precision are null-checked. params and entrance are forwarded unchecked.
         */
        public final void trackAdRevenue(String id, AdFormat type, AdPlatform platform, String location, String seq, double value, String currency, String precision, Map<String, Object> params, String entrance, MediationNetwork mediation, String mediationId) throws JSONException {
            // Every check runs before the reporter is reached, so a null currency or precision
            // stops the call with nothing reported.
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(seq, "seq");
            Intrinsics.checkNotNullParameter(currency, "currency");
            Intrinsics.checkNotNullParameter(precision, "precision");
            Intrinsics.checkNotNullParameter(mediation, "mediation");
            Intrinsics.checkNotNullParameter(mediationId, "mediationId");
            // trackPaidDetailed takes value, currency and precision before params and entrance,
            // with mediation last; a JSONException from it propagates.
            AdReporter.InstanceHolder.obtain$default(AdReporter.holder, null, 1, null).trackPaidDetailed(id, type.getCode(), platform.getCode(), location, seq, value, currency, precision, params, entrance, mediation.getCode(), mediationId);
        }

        public final String getVersion() {
            // Read on every call; nothing is cached here.
            return SdkInfo.getVersion();
        }
    }
}
