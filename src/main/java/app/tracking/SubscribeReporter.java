/*
 * Sends one subscribe-success analytics event: report copies the caller's extra map, adds the
 * order, product, price and currency fields under fixed keys, and passes the JSON object to the
 * shared analytics tracker.
 */
package app.tracking;

import java.util.LinkedHashMap;
import java.util.Map;

import sdk.core.analytics.AnalyticsApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscribeReporter {
  public static final Reporter reporter = new Reporter();
  public static final class Reporter {
    public void report(
      String originalOrderId,
      String orderId,
      String sku,
      double priceValue,
      String currencyCode,
      Map<String, Object> extra
    ) throws JSONException {
      // The fixed keys are put after the copy, so they overwrite any extra entry with the same
      // name; a null extra starts from an empty map, and a NaN or infinite priceValue makes put
      // throw JSONException.
      AnalyticsApi.INSTANCE.track("#ias_subscribe_success", new JSONObject(
        extra != null ? new LinkedHashMap<String, Object>(extra) : new LinkedHashMap<String, Object>()
      ).put("#ias_original_order", originalOrderId).put("#ias_order", orderId).put("#ias_sku", sku).put("#ias_price", priceValue).put("#ias_currency", currencyCode));
    }
  }
}
