package com.applovin.impl.sdk.f;

import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class w extends y {
    protected w(String task, com.applovin.impl.sdk.n sdk) {
        super(task, sdk);
    }

    private JSONObject a(com.applovin.impl.sdk.c.c reward) {
        JSONObject rewardPayload = i();

        JsonUtils.putString(rewardPayload, "result", reward.b());

        Map<String, String> params = reward.a();

        if (params != null) {
            JsonUtils.putJSONObject(rewardPayload, "params", new JSONObject(params));
        }

        return rewardPayload;
    }

    protected abstract com.applovin.impl.sdk.c.c b();

    protected abstract void b(JSONObject response);

    protected abstract void c();

    @Override
    protected int h() {
        return b_3.a(com.applovin.impl.sdk.d.b.bB).intValue();
    }

    @Override
    public void run() {
        final com.applovin.impl.sdk.c.c pendingReward = b();
        if (pendingReward != null) {
            if (com.applovin.impl.sdk.w.a()) d_3.b(c_4, "Reporting pending reward: " + pendingReward + "...");

            a(a(pendingReward), new com.applovin.impl.sdk.network.b.c<JSONObject>() {
                @Override
                public void a(int statusCode, String message, JSONObject errorResponse) {
                    w.this.a(statusCode);
                }

                @Override
                public void a(JSONObject response, int statusCode) {
                    w.this.b(response);
                }
            });

        } else {
            if (com.applovin.impl.sdk.w.a()) d_3.e(c_4, "Pending reward not found");
            c();
        }
    }
}
