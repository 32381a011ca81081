/*
 * Fetches AppLovin and Facebook bid tokens off the main thread and passes them to a listener.
 * Callers execute the task with two Booleans that select which tokens to fetch. doInBackground
 * builds a Tokens holder, and onPostExecute forwards both strings to the listener on the UI
 * thread.
 */
package adsdk.bidding.platform.ads.common;

import android.content.Context;
import android.os.AsyncTask;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.internal.util.common.Preconditions;

/**
 * BidToken实现
 */
public class BidTokenTask extends AsyncTask<Boolean, Void, BidTokenTask.Tokens> {
    private Context context;
    private BidTokenListener listener;

    public BidTokenTask(Context context, BidTokenListener listener) {
        Preconditions.checkNotNull(context, "Context can not be null.");
        // Only the application context is kept, so the task does not hold a reference to the
        // caller's Activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Tokens doInBackground(Boolean... args) {
        String appLovinToken = "";
        String fbToken = "";

        // args must hold at least two values. A network that is not requested keeps an
        // empty-string token.
        if (args[0]) {
            appLovinToken = AppLovinSdk.getInstance(context).getAdService().getBidToken();
        }
        if (args[1]) {
            fbToken = BidderTokenProvider.getBidderToken(context);
        }
        return new Tokens(appLovinToken, fbToken);
    }

    @Override
    protected void onPostExecute(Tokens tokens) {
        // listener is not null-checked in the constructor, so a null listener fails here.
        listener.onTokens(tokens.appLovinToken, tokens.facebookToken);
    }

    public static class Tokens {
        private String appLovinToken;
        private String facebookToken;

        public Tokens(String tokenApp, String tokenFb) {
            appLovinToken = tokenApp;
            facebookToken = tokenFb;
        }
    }
}
