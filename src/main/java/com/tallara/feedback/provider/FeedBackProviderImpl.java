package com.tallara.feedback.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.activity.FeedBackActivity;
import com.common.webview.BaseWebViewActivity;
import com.tallara.feedback.utils.FeedbackUrlUtils;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.OnlineConfigUtil;
import com.weltaria.route.feedback.FeedBackProvider;

/**
 * 可路由的反馈类：打开反馈页（FeedBackActivity），是否展示反馈入口由在线参数决定。
 */
public class FeedBackProviderImpl implements FeedBackProvider {
    private static final String TAG = "COM-FeedBackProvider";
    // 反馈页地址参数的加密密钥（占位）
    private static final String FEEDBACK_AES_KEY = "YOUR_FEED_KEY16B";

    @Override
    public void showFeedback(Context context) {
        String url = FeedbackUrlUtils.buildUrl(context, FEEDBACK_AES_KEY);
        LogUtils.d(TAG, "showFeedback url:" + url);
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(BaseWebViewActivity.URL_KEY, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean isShowFeedback() {
        // 在线参数 show_feedback：1 展示反馈入口
        return OnlineConfigUtil.getInt(BaseActivityHelper.getOnlineConfigParams("show_feedback"), 0) == 1;
    }
}
