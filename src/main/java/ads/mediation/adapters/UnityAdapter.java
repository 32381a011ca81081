/*
 * Takes a game id from the distribution config when the init platform id is 642, and passes it
 * later to UnityInitManager. checkNeedInit must run before initSDK, or the game id is still null.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

public class UnityAdapter extends DAUAdsApp {

    private String gameId;
    private static String TAG = "UnityApp";

    @Override
    public void checkNeedInit(Application app, int initPlatId, PlatDistribConfig config) {
        // Once a game id has been taken, later configs cannot replace it.
        if (needInit){
            return;
        }
        if (initPlatId == 642){
            // The first comma-separated value is used, so "G1,x" gives G1; a value without a comma
            // is used whole.
            String[] ids = config.adIdVals.split(",");
            gameId = ids[0];
            needInit = true;
        }
    }

    @Override
    public void initSDK(Context context) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");
        UnityInitManager.getInstance().initSDK(context,gameId,null);
    }

    /**
     * This bid-platform overload does nothing, so only the distribution-config overload sets
     * needInit.
     */
    @Override
    public void checkNeedInit(Application application, int i, BidPlatformConfig bidPlatformConfig) {

    }
}
