/*
 * Keeps a map of string metrics for each placement, under the keys latency_ms, cpm_cents, error
 * and result. A placement's map is created on its first accepted write. Every setter ignores a
 * null or empty placement or value, and a later write to the same key replaces the earlier one.
 */
package ad.network.bidding.logging;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** Collects ad metrics per placement. */
public class MetricsStore {
  private final Map<String, Map<String, String>> metrics = new HashMap<>();

  public void setLatencyMs(String placement, String latencyMs) {
    if (TextUtils.isEmpty(latencyMs) || TextUtils.isEmpty(placement)) return;
    Map<String, String> m = metrics.get(placement);
    if (m == null) {
      m = new HashMap<>();
      metrics.put(placement, m);
    }
    m.put("latency_ms", latencyMs);
  }

  public void setCpmCents(String placement, String cpmCents) {
    if (TextUtils.isEmpty(cpmCents) || TextUtils.isEmpty(placement)) return;
    Map<String, String> m = metrics.get(placement);
    if (m == null) {
      m = new HashMap<>();
      metrics.put(placement, m);
    }
    m.put("cpm_cents", cpmCents);
  }

  public void setError(String placement, String error) {
    if (TextUtils.isEmpty(error) || TextUtils.isEmpty(placement)) return;
    Map<String, String> m = metrics.get(placement);
    if (m == null) {
      m = new HashMap<>();
      metrics.put(placement, m);
    }
    m.put("error", error);
  }

  public void setLatencyMs(String placement, long latencyMs) {
    // A long never becomes empty text, so only the placement check applies; 250 is stored as
    // "250".
    setLatencyMs(placement, Long.toString(latencyMs));
  }

  public void setResult(String placement, String result) {
    if (TextUtils.isEmpty(result) || TextUtils.isEmpty(placement)) return;
    Map<String, String> m = metrics.get(placement);
    if (m == null) {
      m = new HashMap<>();
      metrics.put(placement, m);
    }
    m.put("result", result);
  }

  public void setCpm(String placement, double cpm) {
    // Converts to cents with rounding: 1.234 gives 123.4, which rounds to 123 and is stored as
    // "123", and 0.005 gives 0.5, which rounds to 1.
    setCpmCents(placement, Long.toString(Math.round(cpm * 100)));
  }

  public void record(String event) {
  }

  public void clear() {
  }
}
