/*
 * Static entry points that forward Bluetooth setup, activity-result delivery and disconnect to a
 * BlueToothProvider looked up through DBTRouter on each call. Each method does nothing when the
 * lookup gives null, so callers need no null check of their own.
 */
package com.weltaria.common.helper;

import android.content.Context;
import android.content.Intent;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.route.bluetooth.BlueToothProvider;

public class BlueToothHelper {

    public static void init(Context context) {
        BlueToothProvider blueToothProvider = DBTRouter.getInstance().getSingleProvider(BlueToothProvider.class);
        if(blueToothProvider!=null){
            blueToothProvider.init(context);
        }
    }

    /**
     * Takes the same three arguments as Activity.onActivityResult and forwards them unchanged, so
     * it can be called straight from that callback.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        BlueToothProvider blueToothProvider = DBTRouter.getInstance().getSingleProvider(BlueToothProvider.class);
        if(blueToothProvider!=null){
            blueToothProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void disconnect() {
        BlueToothProvider blueToothProvider = DBTRouter.getInstance().getSingleProvider(BlueToothProvider.class);
        if(blueToothProvider!=null){
            blueToothProvider.disconnect();
        }
    }
}
