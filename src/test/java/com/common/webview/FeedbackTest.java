package com.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.activity.FeedBackActivity;
import com.tallara.feedback.jsbridge.FeedbackJsInterface;
import com.weltaria.common.helper.FeedBackHelper;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;
import com.weltaria.stubs.server.ServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** 游戏打开反馈页：页面地址指向反馈服务，页面经 JS 接口提交的反馈到达反馈服务，结果交回页面。 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static final String SUBMIT_PATH = "/FeedbackServer/feedback/submit";

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @Test
    public void feedbackPageOpensAndASubmitReachesTheServer() throws Exception {
        MainGameAct game = ProgramHost.launch();
        assertNotNull(game);
        FeedBackHelper.showFeedback2(game);

        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra(BaseWebViewActivity.URL_KEY);
        assertTrue(url, url.startsWith(ServerStandIn.baseUrl() + "/FeedbackServer/feedback/new.do?ENCODE_DATA="));

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf(feedback.webView);
        assertEquals(url, webView.getLastLoadedUrl());

        // 页面的 JS 调用 FeedBackAct.jsCallMobileCommit
        FeedbackJsInterface js = (FeedbackJsInterface) webView.getJavascriptInterface("FeedBackAct");
        js.jsCallMobileCommit("{\"content\":\"游戏很好玩\",\"contact\":\"player@example.com\"}");

        for (int i = 0; i < 200 && !String.valueOf(webView.getLastLoadedUrl()).startsWith("javascript:"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<ServerStandIn.Request> requests = ServerStandIn.requests(SUBMIT_PATH);
        assertFalse(requests.isEmpty());
        assertEquals("POST", requests.get(0).method);
        assertEquals("游戏很好玩", requests.get(0).params.get("content"));
        assertEquals("player@example.com", requests.get(0).params.get("contact"));
        assertTrue(webView.getLastLoadedUrl(), webView.getLastLoadedUrl().startsWith("javascript:feedbackCompleted('{\"code\":\"0\""));

        // 反馈服务答的不是 JSON（如网关的错误页）：页面仍得到结果，是失败
        ServerStandIn.handle(SUBMIT_PATH, request -> "<html>busy</html>");
        try {
            js.jsCallMobileCommit("{\"content\":\"再试一次\"}");
            for (int i = 0; i < 200 && !webView.getLastLoadedUrl().contains("error"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(webView.getLastLoadedUrl(), webView.getLastLoadedUrl().startsWith("javascript:feedbackCompleted('{\"msg\":\"error\"}"));
        } finally {
            ServerStandIn.handle(SUBMIT_PATH, request -> "{\"code\":\"0\",\"msg\":\"success\"}");
        }
    }
}
