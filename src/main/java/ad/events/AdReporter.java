/*
 * Records ad lifecycle events (load, show, click, close, reward, revenue and others) and sends
 * each one to AnalyticsApi as a JSON event tied to an ad sequence string. A single AdReporter,
 * created lazily through InstanceHolder.obtain, keeps up to ten AdEventProperty records in
 * insertion order, one per seq. Every track method first calls getOrUpdateRecord, which checks seq
 * and the extra properties, creates the record if needed and overwrites its fields; when it
 * returns null the event is dropped. buildEventObject then turns the stored record into the JSON
 * payload, and some methods add event-specific keys before calling track.
 */
package ad.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import ads.events.AdFormat;
import ads.events.AdPlatform;
import app.event.model.AdEventProperty;
import sdk.core.analytics.AnalyticsApi;
import ai.cyrelio.analytics.utils.EventUtils;
import ai.cyrelio.analytics.utils.CyreLioLog;

import kotlin.collections.CollectionsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件采集器
 **/
public final class AdReporter {

    // 最多保留的广告记录数，超出时移除最早的记录
    public final int capacity = 10;

    /**
     * Holds the single reporter; volatile so the double-checked read in obtain sees a fully
     * constructed object.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile AdReporter instance;
    public static final InstanceHolder holder = new InstanceHolder();
    /**
     * Keyed by seq; LinkedHashMap keeps insertion order, which createRecord relies on to find the
     * oldest record. Updating an existing seq does not move it, so eviction follows first
     * creation, not last use.
     */
    public Map<String, AdEventProperty> ads = new LinkedHashMap<>();

    /**
     * 单例持有者
     */
    public static final class InstanceHolder {

        /**
         * @param context 上下文，未使用
         */
        public static /* synthetic */ AdReporter obtain$default(InstanceHolder instanceHolder, Context context, int mask, Object obj) {
            // Bit 1 of mask marks the context argument as omitted, in which case null is passed
            // on.
            if ((mask & 1) != 0) {
                context = null;
            }
            return instanceHolder.obtain(context);
        }

        public final AdReporter obtain(Context context) {
            // The first read is taken without the lock; only when it finds null does a thread lock
            // on the holder and check again, so at most one AdReporter is built even when several
            // threads race here.
            AdReporter adReporter = instance;
            if (adReporter == null) {
                synchronized (this) {
                    adReporter = instance;
                    if (adReporter == null) {
                        adReporter = new AdReporter();
                        instance = adReporter;
                    }
                }
            }
            return adReporter;
        }
    }

    /**
     * Returns the field directly, so it is null until obtain has run once.
     */
    public static final AdReporter getInstance() {
        return instance;
    }

    /**
     * 检验广告序列号是否有效
     */
    public final void checkSeq(String seq) throws Exception {
        // A null or empty seq fails here; getOrUpdateRecord catches the exception and returns
        // null, so every track method then skips its event.
        if (TextUtils.isEmpty(seq)) {
            throw new Exception();
        }
    }

    /**
     * 广告点击
     */
    public void trackClick(String id, int type, int platform, String location, String seq, Map<String, Object> map, String entrance, int mediation, String mediationId) {
        // A null record means seq was empty or the properties failed validation; no clickTS is set
        // and nothing is sent.
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, location, seq, map, entrance, mediation, mediationId, 0, null);
        if (record != null) {
            // elapsedRealtime counts milliseconds since boot and ignores wall-clock changes, so
            // timestamps on one record can be subtracted from each other.
            record.clickTS = SystemClock.elapsedRealtime();
            JSONObject buildEventObject = buildEventObject(seq);
            AnalyticsApi.INSTANCE.track("#ad_click", buildEventObject);
        }
    }

    /**
     * 关闭广告
     */
    public void trackClose(String id, int type, int platform, String location, String seq, Map<String, Object> map, String entrance, int mediation, String mediationId) {
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, location, seq, map, entrance, mediation, mediationId, 0, null);
        if (record == null) {
            return;
        }
        JSONObject buildEventObject = buildEventObject(seq);
        AnalyticsApi.INSTANCE.track("#ad_close", buildEventObject);
    }

    /**
     * 广告开始加载
     */
    public void trackLoadBegin(String id, int type, int platform, String seq, Map<String, Object> map, int mediation, String mediationId) {
        // Load events pass "" for location and entrance; the empty location leaves any stored
        // location unchanged, while entrance is overwritten with "".
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, "", seq, map, "", mediation, mediationId, 0, null);
        if (record == null) {
            return;
        }
        JSONObject buildEventObject = buildEventObject(seq);
        AnalyticsApi.INSTANCE.track("#ad_load_begin", buildEventObject);
    }

    /**
     * 广告加载结束
     */
    public void trackLoadEnd(String id, int type, int platform, long duration, boolean success, String seq, int errorCode, String errorMessage, Map<String, Object> map, int mediation, String mediationId) {
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, "", seq, map, "", mediation, mediationId, 0, null);
        if (record == null) {
            return;
        }
        JSONObject buildEventObject = buildEventObject(seq);
        try {
            // These keys are put after buildEventObject has merged the stored properties, so they
            // replace any same-named key a caller supplied in map.
            buildEventObject.put("#load_duration", duration);
            buildEventObject.put("#load_result", success);
            buildEventObject.put("#error_code", errorCode);
            buildEventObject.put("#error_message", errorMessage);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        AnalyticsApi.INSTANCE.track("#ad_load_end", buildEventObject);
    }

    /**
     * 广告显示
     */
    public void trackShow(String id, int type, int platform, String location, String seq, Map<String, Object> map, String entrance, int mediation, String mediationId) {
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, location, seq, map, entrance, mediation, mediationId, 0, null);
        if (record == null) {
            return;
        }
        record.showTS = SystemClock.elapsedRealtime();
        JSONObject buildEventObject = buildEventObject(seq);
        AnalyticsApi.INSTANCE.track("#ad_show", buildEventObject);
    }

    /**
     * 广告显示失败
     */
    public void trackShowFailed(String id, int type, int platform, String location, String seq, int errorCode, String errorMessage, Map<String, Object> map, String entrance, int mediation, String mediationId) {
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, location, seq, map, entrance, mediation, mediationId, 0, null);
        if (record == null) {
            return;
        }
        // A failed show sets showTS just like a successful show.
        record.showTS = SystemClock.elapsedRealtime();
        // The error fields go into a copy of the caller's properties, so a null or unmodifiable
        // map still sends them and the caller's own map is left as it was.
        record.properties = record.properties == null ? new LinkedHashMap<>() : new LinkedHashMap<>(record.properties);
        // Putting the error fields into properties rather than straight into the JSON lets
        // buildEventObject merge them along with the caller's other keys.
        record.properties.put("#error_code", errorCode);
        record.properties.put("#error_message", errorMessage);
        JSONObject buildEventObject = buildEventObject(seq);
        AnalyticsApi.INSTANCE.track("#ad_show_failed", buildEventObject);
    }

    /**
     * 转化
     */
    public void trackConversion(String id, int type, int platform, String location, String seq, String conversionSource, Map<String, Object> map, String entrance, int mediation, String mediationId) {
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, location, seq, map, entrance, mediation, mediationId, 0, null);
        if (record == null) {
            return;
        }
        JSONObject buildEventObject = buildEventObject(seq);
        try {
            buildEventObject.put("#ad_conversion_source", conversionSource);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        AnalyticsApi.INSTANCE.track("#ad_conversion", buildEventObject);
    }

    /**
     * 展示
     */
    public void trackToShow(String id, int type, int platform, String location, String seq, Map<String, Object> map, String entrance, int mediation, String mediationId) {
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, location, seq, map, entrance, mediation, mediationId, 0, null);
        if (record == null) {
            return;
        }
        JSONObject buildEventObject = buildEventObject(seq);
        AnalyticsApi.INSTANCE.track("#ad_to_show", buildEventObject);
    }

    /**
     * 获得奖励
     */
    public void trackRewarded(String id, int type, int platform, String location, String seq, Map<String, Object> map, String entrance, int mediation, String mediationId) {
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, location, seq, map, entrance, mediation, mediationId, 0, null);
        if (record == null) {
            return;
        }
        JSONObject buildEventObject = buildEventObject(seq);
        AnalyticsApi.INSTANCE.track("#ad_rewarded", buildEventObject);
    }

    /**
     * 离开应用
     */
    public void trackLeftApp(String id, int type, int platform, String location, String seq, Map<String, Object> map, String entrance, int mediation, String mediationId) {
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, location, seq, map, entrance, mediation, mediationId, 0, null);
        if (record == null) {
            return;
        }
        // Both the time and the flag are stored on the record, next to the click and show
        // timestamps.
        record.leftApplicationTS = SystemClock.elapsedRealtime();
        record.isLeftApplication = true;
        JSONObject buildEventObject = buildEventObject(seq);
        AnalyticsApi.INSTANCE.track("#ad_left_app", buildEventObject);
    }

    /**
     * 收益
     */
    public void trackPaidDetailed(String id, int type, int platform, String location, String seq, double value, String currency, String precision, Map<String, Object> map, String entrance, int mediation, String mediationId) throws JSONException {
        // Logs every argument before the record is looked up, so the log line appears even when
        // the event is then dropped.
        CyreLioLog.log("reportPaid", "id: " + id + ",\n        type: " + type + ",\n        platform: " + platform + ",\n        location: " + location + ",\n        seq: " + seq + ",\n        value: " + value + ",\n        currency: " + currency + ",\n        precision: " + precision + ",\n        entrance: " + entrance + "?\n        mediation: " + mediation + ",\n        mediationId: " + mediationId);
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, location, seq, map, entrance, mediation, mediationId, 0, null);
        if (record != null) {
            record.value = value;
            record.setCurrency(currency);
            record.setPrecision(precision);
            JSONObject buildEventObject = buildEventObject(seq);

            // A key present in map wins over the record field: with map {"#ad_currency": "EUR"}
            // and currency "USD", the event carries "EUR". containsKey is used, so even a null
            // value in map is chosen over the record field.
            buildEventObject.put("#ad_value", map != null && map.containsKey("#ad_value") ? map.get("#ad_value") : Double.valueOf(record.value));
            buildEventObject.put("#ad_currency", map != null && map.containsKey("#ad_currency") ? map.get("#ad_currency") : record.currency);
            buildEventObject.put("#ad_precision", map != null && map.containsKey("#ad_precision") ? map.get("#ad_precision") : record.precision);
            buildEventObject.put("#ad_country_code", map != null && map.containsKey("#ad_country_code") ? map.get("#ad_country_code") : record.country);
            AnalyticsApi.INSTANCE.track("#ad_paid", buildEventObject);
        }
    }

    /**
     * 收益
     */
    public void trackPaidCountry(String id, int type, int platform, String location, String seq, int mediation, String mediationId, double value, String precision, String country, Map<String, Object> map) throws JSONException {
        CyreLioLog.log("reportPaid", "id: " + id + ",\n        type: " + type + ",\n        platform: " + platform + ",\n        location: " + location + ",\n        seq: " + seq + ",\n        mediation: " + mediation + ",\n        mediationId: " + mediationId + ",\n        value: " + value + ",\n        country: " + country + ",\n        precision: " + precision + ",\n        mediation: " + mediation + ",\n        mediationId: " + mediationId);
        // Mask 64 makes entrance "", so the stored entrance is cleared. Unlike trackPaidDetailed,
        // the paid values here come only from the record, and currency is left as it was.
        AdEventProperty record = getOrUpdateRecord$default(this, id, type, platform, location, seq, map, null, mediation, mediationId, 64, null);
        if (record != null) {
            record.value = value;
            record.setPrecision(precision);
            record.setCountry(country);
            JSONObject buildEventObject = buildEventObject(seq);
            // These puts come after the merge in buildEventObject, so they overwrite any
            // same-named keys the caller put in map.
            buildEventObject.put("#ad_value", record.value);
            buildEventObject.put("#ad_precision", record.precision);
            buildEventObject.put("#ad_country_code", record.country);
            AnalyticsApi.INSTANCE.track("#ad_paid", buildEventObject);
        }
    }

    public final JSONObject buildEventObject(String seq) {
        try {
            JSONObject jsonObject = new JSONObject();
            // With no record for seq the method returns an empty JSONObject, and track is still
            // called with it.
            AdEventProperty event = ads.get(seq);
            if (event != null) {
                jsonObject.put("#ad_id", event.adId);
                jsonObject.put("#ad_type_code", event.adType);
                jsonObject.put("#ad_platform_code", event.adPlatform);
                jsonObject.put("#ad_mediation_code", event.mediation);
                jsonObject.put("#ad_mediation_id", event.mediationId);
                jsonObject.put("#ad_entrance", event.entrance);
                jsonObject.put("#ad_location", event.location);
                jsonObject.put("#ad_seq", seq);
                Map<String, Object> map = event.properties;
                if (map != null) {
                    // Properties are copied after the fixed keys, so a caller key such as "#ad_id"
                    // replaces the stored value in the payload.
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            return jsonObject;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 创建新的事件记录，只有在获取事件记录时没有找到的情况下才会创建；
     * 记录数超过capacity时先移除最早的记录
     */
    public final void createRecord(String seq) {
        // With capacity records already held, the oldest is removed before the put, so the map
        // never holds more than capacity records.
        if (ads.size() >= capacity) {
            // Always true once size reaches capacity; it only keeps an empty key set from reaching
            // the removal.
            if (ads.keySet().iterator().hasNext()) {
                // With seq1 to seq10 held and seq11 arriving, the size of 10 is at least capacity,
                // so seq1, the first key in insertion order, is removed; seq11 is then added,
                // leaving ten.
                ads.remove(CollectionsKt.first(ads.keySet()));
            }
        }
        // The record starts empty; getOrUpdateRecord fills it right after this call.
        ads.put(seq, new AdEventProperty());
    }

    /**
     * 获取或者更新一个事件记录
     */
    public final AdEventProperty getOrUpdateRecord(String id, int type, int platform, String location, String seq, Map<String, Object> map, String entrance, int mediation, String mediationId) {
        try {
            try {
                checkSeq(seq);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The map is copied into a JSONObject only so EventUtils.validateProperties can check
            // it; the record itself keeps the caller's map.
            JSONObject tempPropertiesJson = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // A JSONException from put is rethrown unchecked by the catch at the bottom
                    // rather than turning into a null result.
                    tempPropertiesJson.put(entry.getKey(), entry.getValue());
                }
            }
            if (!EventUtils.INSTANCE.validateProperties(tempPropertiesJson)) {
                return null;
            }
            // A record is created only for a new seq; an existing one keeps its timestamps, value
            // and other fields from earlier events.
            if (!ads.containsKey(seq)) {
                createRecord(seq);
            }

            AdEventProperty adEventProperty = ads.get(seq);
            if (adEventProperty != null) {
                // id and location must be non-null because length() is called on them. An empty
                // string means the value was not given and keeps the earlier one: a load begin
                // with "" and then a show with "banner_top" leaves "banner_top", and a later close
                // with "" keeps it. IDLE codes do the same for type and platform.
                if (id.length() > 0) {
                    adEventProperty.setAdId(id);
                }

                if (type != AdFormat.IDLE.getCode()) {
                    adEventProperty.adType = type;
                }
                if (platform != AdPlatform.IDLE.getCode()) {
                    adEventProperty.adPlatform = platform;
                }

                if (location.length() > 0) {
                    adEventProperty.setLocation(location);
                }

                // Unlike the guarded fields above, these are overwritten on every call: properties
                // becomes map even when map is null, a null entrance becomes "", and the mediation
                // fields replace earlier ones.
                adEventProperty.setSeq(seq);
                adEventProperty.properties = map;

                adEventProperty.setEntrance(entrance == null ? "" : entrance);

                adEventProperty.mediation = mediation;
                adEventProperty.setMediationId(mediationId);
            }
            // Read again from the map; it is the same object as adEventProperty, or null if no
            // entry exists.
            return ads.get(seq);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static /* synthetic */ AdEventProperty getOrUpdateRecord$default(AdReporter adReporter, String id, int type, int platform, String location, String seq, Map map, String entrance, int mediation, String mediationId, int mask, Object obj) {
        // Only bit 64 of mask is checked, and when set entrance is replaced by "". Every track
        // method passes 0 except trackPaidCountry, which passes 64.
        return adReporter.getOrUpdateRecord(id, type, platform, location, seq, map, (mask & 64) != 0 ? "" : entrance, mediation, mediationId);
    }

    /**
     * 不声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as an unchecked type, so the cast is not checked at
        // runtime and the original checked exception passes up undeclared. The RuntimeException
        // return type only lets callers write throw sneakyThrow(e) so the compiler treats that
        // branch as ending.
        throw (T) thrown;
    }

}
