package ad.network.bidding.logging;

/** Set-up of the bidding logging, called from LogSwitch.init. */
final class LogInitializer {
  private LogInitializer() {
  }

  /**
   * Logger writes straight to android.util.Log and LogSwitch holds the on/off switch (off until
   * setEnabled(true)), so there is nothing more to prepare.
   */
  static void initialize() {
  }
}
