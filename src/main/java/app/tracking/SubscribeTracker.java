/*
 * Public entry point for reporting a subscribe order: the static track method passes its arguments
 * unchanged through the single Forwarder instance to SubscribeReporter, which builds and sends the
 * analytics event. Any JSONException raised while building the event reaches the caller of track.
 */
package app.tracking;

import java.util.Map;

import org.json.JSONException;

public class SubscribeTracker {
  /**
   * Report one subscribe order.
   * Only call when on purpose of subscribe.
   *
   * @param originalOrderId: original order id
   * @param orderId: order id
   * @param sku: subscribe sku
   * @param priceValue: subscribe payed value
   * @param currencyCode: subscribe payed currency code
   * @param extra: extra data
   */
  public static void track(
    String originalOrderId,
    String orderId,
    String sku,
    double priceValue,
    String currencyCode,
    Map<String, Object> extra
  ) throws JSONException {
    forwarder.track(originalOrderId, orderId, sku, priceValue, currencyCode, extra);
  }

  public static final Forwarder forwarder = new Forwarder();
  /**
   * The private constructor leaves the static forwarder field as the only Forwarder instance.
   */
  public static final class Forwarder {
    private Forwarder() {}

    public void track(
      String originalOrderId,
      String orderId,
      String sku,
      double priceValue,
      String currencyCode,
      Map<String, Object> extra
    ) throws JSONException {
      SubscribeReporter.reporter.report(
        originalOrderId,
        orderId,
        sku,
        priceValue,
        currencyCode,
        extra
      );
    }
  }
}
