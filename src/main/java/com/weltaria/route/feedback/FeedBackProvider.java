/*
 * Declares a feedback contract as an IProvider: a display call plus a boolean query beside it.
 */
package com.weltaria.route.feedback;

import android.content.Context;

import com.lorlatra.annotation.router.IProvider;

public interface FeedBackProvider extends IProvider  {

    /**
     * 反馈展示
     * @param context
     */
    void showFeedback(Context context);

    boolean isShowFeedback();
}
