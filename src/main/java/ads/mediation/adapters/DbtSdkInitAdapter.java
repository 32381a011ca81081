/*
 * Platform SDK setup hook whose initSDK only writes a debug log line.
 */
package ads.mediation.adapters;

import android.content.Context;

import com.ads.utils.DebugPanel;

public class DbtSdkInitAdapter extends DAUAdsApp {
    private static String TAG = "DBTApiApp";

    @Override
    public void initSDK(Context context) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");
    }
}
