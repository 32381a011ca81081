package com.weltaria.common.helper;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.route.sensitiveword.SensitiveWordProvider;

public class SensitiveWordHelper {

    public static void checkSensitiveWord(String text) {
        SensitiveWordProvider sensitiveWordProvider = DBTRouter.getInstance().getSingleProvider(SensitiveWordProvider.class);
        if (sensitiveWordProvider != null) {
            sensitiveWordProvider.checkSensitiveWord(text);
        }
    }
}
