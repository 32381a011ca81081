/*
 * Holds one process-wide flag, read and written under the class lock, that every Logger method
 * checks before writing. init runs LogInitializer and reports any exception through Logger instead
 * of throwing it.
 */
package ad.network.bidding.logging;

import android.annotation.SuppressLint;
import android.content.Context;

public class LogSwitch {
  private static boolean enabled;

  public static synchronized void setEnabled(boolean enabled) {
    LogSwitch.enabled = enabled;
  }

  @SuppressLint("CatchGeneralException")
  public static void init(
      Context context,
      String platformId,
      String serviceName,
      String buildConfigClassName
  ) {
    // A failure here is reported only through Logger.logError, so it is printed only if the flag
    // was already switched on.
    try {
      LogInitializer.initialize();
    } catch (final Exception e) {
      Logger.logError("Logging", "Failed to initialize", e);
    }
  }

  /** Check whether logging is enabled. */
  public static synchronized boolean isEnabled() {
    return enabled;
  }
}
