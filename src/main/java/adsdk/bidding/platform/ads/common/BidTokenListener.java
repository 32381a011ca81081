/*
 * Callback contract that receives both bid tokens once they are fetched.
 */
package adsdk.bidding.platform.ads.common;

/**
 * BidToken获取
 */
public interface BidTokenListener {
    public void onTokens(String tokenApplovin, String tokenFacebook);
}
