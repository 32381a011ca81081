/*
 * Writes to Android's Log only while LogSwitch reports that logging is enabled. debug, info and
 * log go to the debug level, while warn and error go to the error level. Debug messages longer
 * than 4000 characters are split into numbered chunks, so each Log.d call gets at most 4000
 * characters.
 */
package ad.network.bidding.logging;

import android.util.Log;

public class Logger {
  public static void logError(final String tag, final String message, final Throwable exception) {
    if (LogSwitch.isEnabled()) {
      Log.e(tag, message, exception);
    }
  }

  private static void logDebugChunked(final String tag, final String message) {
    // For example, 9000 characters gives 3 chunks tagged "tag 1/3" to "tag 3/3", covering 0–4000,
    // 4000–8000 and 8000–9000; exactly 8000 also gives 3, the last one empty.
    int chunks = message.length() / 4000 + 1;
    for (int i = 1; i <= chunks; i++) {
      Log.d(tag + " " + i + "/" + chunks, message.substring((i - 1) * 4000, Math.min(i * 4000, message.length())));
    }
  }

  public static void logDebug(final String tag, final String message) {
    if (LogSwitch.isEnabled()) {
      // With logging on, a null message throws NullPointerException here.
      if (message.length() > 4000) {
        logDebugChunked(tag, message);
      } else {
        Log.d(tag, message);
      }
    }
  }

  public static void logErrorMessage(final String tag, final String message) {
    if (LogSwitch.isEnabled()) {
      Log.e(tag, message);
    }
  }

  public static void debug(final String tag, final String message) {
    logDebug(tag, message);
  }

  public static void info(final String tag, final String message) {
    logDebug(tag, message);
  }

  public static void log(final String tag, final String message) {
    logDebug(tag, message);
  }

  public static void warn(final String tag, final String message) {
    logErrorMessage(tag, message);
  }

  public static void error(final String tag, final String message, final Throwable exception) {
    logError(tag, message, exception);
  }
}
