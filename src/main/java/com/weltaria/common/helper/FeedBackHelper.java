/*
 * Static helpers that fetch the FeedBackProvider from DBTRouter on every call. One asks the
 * provider whether feedback should be offered, and the other tells it to show feedback for a given
 * Context.
 */
package com.weltaria.common.helper;

import android.content.Context;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.route.feedback.FeedBackProvider;

public class FeedBackHelper {
    public static boolean isShowFeedback() {
        FeedBackProvider feedBackProvider = DBTRouter.getInstance().getSingleProvider(FeedBackProvider.class);
        return feedBackProvider.isShowFeedback();
    }

    public static void showFeedback2(Context context) {
        FeedBackProvider feedBackProvider = DBTRouter.getInstance().getSingleProvider(FeedBackProvider.class);
        feedBackProvider.showFeedback(context);
    }
}
