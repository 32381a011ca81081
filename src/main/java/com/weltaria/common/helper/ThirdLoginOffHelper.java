/*
 * Two static forwards to a ThirdLoginOffProvider fetched from DBTRouter on each call. doLogOff
 * calls the provider's doLogOff, and logOffSuccess calls its doLogOffSuccess. When the lookup
 * returns null, both return without doing anything.
 */
package com.weltaria.common.helper;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.route.account.ThirdLoginOffProvider;

public class ThirdLoginOffHelper {

    public static void doLogOff(){
        ThirdLoginOffProvider thirdLoginOffProvider = DBTRouter.getInstance().getSingleProvider(ThirdLoginOffProvider.class);
        if(thirdLoginOffProvider!=null){
            thirdLoginOffProvider.doLogOff();
        }
    }

    public static void logOffSuccess(){
        ThirdLoginOffProvider thirdLoginOffProvider = DBTRouter.getInstance().getSingleProvider(ThirdLoginOffProvider.class);
        if(thirdLoginOffProvider!=null){
            thirdLoginOffProvider.doLogOffSuccess();
        }
    }
}
