// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.rewardedad;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.openwrap.core.jdzkE;

public class POBRewardedAd extends vnJxy {
    /** Readable listener: its methods take POBRewardedAd, POBError and POBReward. */
    public static abstract class POBRewardedAdListener extends vnJxy.msvey {
        public void onAdReceived(POBRewardedAd ad) {
        }

        public void onAdFailedToLoad(POBRewardedAd ad, POBError error) {
        }

        public void onAdFailedToShow(POBRewardedAd ad, POBError error) {
        }

        public void onAdOpened(POBRewardedAd ad) {
        }

        public void onAdClosed(POBRewardedAd ad) {
        }

        public void onAdClicked(POBRewardedAd ad) {
        }

        public void onAdExpired(POBRewardedAd ad) {
        }

        public void onAppLeaving(POBRewardedAd ad) {
        }

        public void onReceiveReward(POBRewardedAd ad, POBReward reward) {
        }

        @Override
        public void onAdReceived(vnJxy ad) {
            onAdReceived((POBRewardedAd) ad);
        }

        @Override
        public void onAdFailedToLoad(vnJxy ad, com.pubmatic.sdk.common.vnJxy error) {
            onAdFailedToLoad((POBRewardedAd) ad, toPOBError(error));
        }

        @Override
        public void onAdFailedToShow(vnJxy ad, com.pubmatic.sdk.common.vnJxy error) {
            onAdFailedToShow((POBRewardedAd) ad, toPOBError(error));
        }

        @Override
        public void onAdOpened(vnJxy ad) {
            onAdOpened((POBRewardedAd) ad);
        }

        @Override
        public void onAdClosed(vnJxy ad) {
            onAdClosed((POBRewardedAd) ad);
        }

        @Override
        public void onAdClicked(vnJxy ad) {
            onAdClicked((POBRewardedAd) ad);
        }

        @Override
        public void onAdExpired(vnJxy ad) {
            onAdExpired((POBRewardedAd) ad);
        }

        @Override
        public void onAppLeaving(vnJxy ad) {
            onAppLeaving((POBRewardedAd) ad);
        }

        @Override
        public void onReceiveReward(vnJxy ad, jdzkE reward) {
            onReceiveReward((POBRewardedAd) ad,
                    reward instanceof POBReward ? (POBReward) reward : new POBReward(reward.msvey(), reward.getAmount()));
        }

        private static POBError toPOBError(com.pubmatic.sdk.common.vnJxy error) {
            return error instanceof POBError ? (POBError) error : new POBError(error.vnJxy(), error.GtyQM());
        }
    }

    private POBRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static POBRewardedAd getRewardedAd(Context context, String pubId, int profileId, String adUnitId) {
        return new POBRewardedAd(adUnitId);
    }

    public void setListener(POBRewardedAdListener listener) {
        DGYe(listener);
    }
}
