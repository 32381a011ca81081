/*
 * Static pass-throughs to a BanhaoProvider fetched from DBTRouter. getBanhaoInGame returns the
 * provider's string for an Activity, and showBanhao2 asks it to display for a Context.
 */
package com.weltaria.common.helper;

import android.app.Activity;
import android.content.Context;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.route.banhao.BanhaoProvider;

public class BanhaoHelper {

    public static String getBanhaoInGame(Activity activity) {
        // The provider is looked up again on every call; this class caches nothing.
        BanhaoProvider banhaoProvider = DBTRouter.getInstance().getSingleProvider(BanhaoProvider.class);
        return banhaoProvider.getBanhaoInGame(activity);
    }

    public static void showBanhao2(Context context) {
        BanhaoProvider banhaoProvider = DBTRouter.getInstance().getSingleProvider(BanhaoProvider.class);
        banhaoProvider.showBanhao(context);
    }

}
