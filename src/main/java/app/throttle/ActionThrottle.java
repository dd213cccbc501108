/*
 * Exposes one shared ActionThrottle instance and a public static map from string keys to long
 * values.
 */
package app.throttle;

import java.util.HashMap;

public final class ActionThrottle {
  public static final ActionThrottle instance = new ActionThrottle();

  public void throttle(Action action, long delay) {
    // Does nothing with the action.
  }

  public static final HashMap<String, Long> lastTimes = new HashMap<>();
}
