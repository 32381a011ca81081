package com.facebook.biddingkit.gen;

public enum IronSourceAdFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
