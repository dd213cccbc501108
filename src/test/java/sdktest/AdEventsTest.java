/*
 * Checks the properties that the ad and subscription helpers put on events reaching the local
 * collector, using SdkTestBase's startup and lookups. It also checks how AdReporter keeps its ad
 * records, keyed by seq. The event lookups return the first match, so each test uses its own unit
 * id and seq.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ad.events.AdReporter;
import ads.events.AdEvents;
import ads.events.AdFormat;
import ads.events.AdPlatform;
import ads.events.MediationNetwork;
import app.event.model.AdEventProperty;
import app.tracking.SubscribeTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class AdEventsTest extends SdkTestBase {

    @Test
    public void anAdEventCarriesTheRecordAndTheCallersParams() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("placement", "shop");
        // The arguments are unit id, format, platform, location, seq, params, entrance, mediation
        // and mediation id. So "home" becomes #ad_location and "menu" becomes #ad_entrance. The
        // event arrives named #ad_click.
        AdEvents.trackAdShow("unit-1", AdFormat.BANNER, AdPlatform.ADMOB, "home", "seq-ad", params, "menu",
                MediationNetwork.MAX, "med-1");
        JSONObject props = properties("#ad_click");
        assertEquals("unit-1", props.getString("#ad_id"));
        assertEquals(AdFormat.BANNER.getCode(), props.getInt("#ad_type_code"));
        assertEquals(AdPlatform.ADMOB.getCode(), props.getInt("#ad_platform_code"));
        assertEquals(MediationNetwork.MAX.getCode(), props.getInt("#ad_mediation_code"));
        assertEquals("med-1", props.getString("#ad_mediation_id"));
        assertEquals("menu", props.getString("#ad_entrance"));
        assertEquals("home", props.getString("#ad_location"));
        assertEquals("seq-ad", props.getString("#ad_seq"));
        // The caller's params sit flat among the # keys, not nested.
        assertEquals("shop", props.getString("placement"));
        assertEquals("1.0.0", AdEvents.getVersion());
    }

    @Test
    public void aShowFailureCarriesItsErrorWithoutCallerParams() throws Exception {
        // Null params, an empty entrance and an empty mediation id are all accepted. The event
        // arrives named #ad_show_failed, carrying code 3 and its message.
        AdEvents.trackAdRequestErrorDetails("unit-4", AdFormat.BANNER, AdPlatform.ADMOB, "home", "seq-fail", 3,
                "no fill", null, "", MediationNetwork.IDLE, "");
        JSONObject props = properties("#ad_show_failed");
        assertEquals(3, props.getInt("#error_code"));
        assertEquals("no fill", props.getString("#error_message"));
    }

    @Test
    public void revenueIsSentAsAdPaid() throws Exception {
        // The value, currency and precision follow the seq, and the event arrives named #ad_paid.
        AdEvents.trackAdRevenue("unit-2", AdFormat.REWARDED, AdPlatform.ADMOB, "end", "seq-paid", 0.3, "USD",
                "exact", new HashMap<>(), "", MediationNetwork.IDLE, "");
        JSONObject paid = properties("#ad_paid");
        assertEquals(0.3, paid.getDouble("#ad_value"), 0);
        assertEquals("USD", paid.getString("#ad_currency"));
        assertEquals("exact", paid.getString("#ad_precision"));

        AdEvents.trackAdRevenueDetails("unit-3", AdFormat.BANNER, AdPlatform.ADMOB, "top", "seq-country",
                MediationNetwork.MAX, "med-3", 0.7, "estimated", "DE", new HashMap<>());
        // Both revenue calls send #ad_paid. Asking for a non-empty #ad_country_code skips unit-2's
        // event and finds unit-3's.
        JSONObject byCountry = event("#ad_paid", "#ad_country_code").getJSONObject("properties");
        assertEquals("DE", byCountry.getString("#ad_country_code"));
        assertEquals(0.7, byCountry.getDouble("#ad_value"), 0);
    }

    @Test
    public void aSubscriptionIsSent() throws Exception {
        // The event arrives named #ias_subscribe_success, with the first argument as the original
        // order, then the sku and the price.
        SubscribeTracker.track("GPA.1", "GPA.1..0", "vip", 4.99, "EUR", null);
        JSONObject props = properties("#ias_subscribe_success");
        assertEquals("GPA.1", props.getString("#ias_original_order"));
        assertEquals("vip", props.getString("#ias_sku"));
        assertEquals(4.99, props.getDouble("#ias_price"), 0);
    }

    @Test
    public void reporterRules() {
        AdReporter reporter = AdReporter.holder.obtain(null);
        // ads is an open map on a shared reporter, so it is emptied before counting.
        reporter.ads.clear();
        // An empty seq, the fifth argument, gives null and stores nothing.
        assertNull(reporter.getOrUpdateRecord("id", 0, 0, "", "", null, "", 0, ""));
        assertTrue(reporter.ads.isEmpty());

        for (int i = 1; i <= 11; i++) {
            reporter.getOrUpdateRecord("id-" + i, 0, 0, "", "seq-" + i, null, "", 0, "");
        }
        // Eleven distinct seqs leave ten records. The oldest, seq-1, is the one dropped.
        assertEquals(10, reporter.ads.size());
        assertFalse(reporter.ads.containsKey("seq-1"));

        // An update with an empty ad id finds seq-11's record and keeps its id-11.
        AdEventProperty record = reporter.getOrUpdateRecord("", 1, 0, "", "seq-11", null, "", 0, "");
        assertEquals("id-11", record.adId);
    }
}
