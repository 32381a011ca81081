/*
 * Builds the form body for a remote bid request. Each eligible bidder adds its impression to one
 * shared BidRequestBean and its extras to the builder. App and device details then come from
 * BidContext and android.os.Build, and the bean is serialised with Gson and encoded with
 * RequestSigner into the ENCODE_DATA field. An exception is logged and gives an empty string, or
 * the unencoded JSON if it is thrown by the encoding step.
 */
package ads.bidding.kit.remote;

import android.os.Build;

import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bidders.ServerSideBidder;
import com.google.gson.Gson;
import com.weltaria.common.utils.RequestSigner;
import com.weltaria.common.utils.TypeUtil;

import ads.bidding.kit.config.BidContext;
import ad.network.bidding.logging.Logger;

public class RemotePayloadBuilder {
    protected static String build(RemoteBidder.Builder builder) {

        String requestData = "";
        try {
            BidRequestBean bidRequest = new BidRequestBean();
            for (com.facebook.biddingkit.bidders.Bidder clientBidder : builder.getBidders()) {
                // Only ServerSideBidder instances with a remote id in BidderRegistry contribute.
                // Any other bidder is skipped without error.
                if (!(clientBidder instanceof ServerSideBidder)) {
                    continue;
                }
                ServerSideBidder bidder = (ServerSideBidder) clientBidder;
                if (com.facebook.biddingkit.gen.BidderRegistry.getRemoteId(clientBidder.getBidderName()) == null) {
                    continue;
                }
                // For each bidder addImpression runs before addExtras, and both see the request id
                // that RemoteBidder.buildPayload set on the builder.
                bidder.addImpression(builder.getRequestId(), bidRequest);
                bidder.addExtras(builder);
            }
            //设置公共数据
            bidRequest.setBidType(BidContext.getInstance().getBidType());
            //app
            bidRequest.getApp().setBundle(BidContext.getInstance().getBundle());
            bidRequest.getApp().setName(BidContext.getInstance().getAppName());
            bidRequest.getApp().setVer(BidContext.getInstance().getAppVersion());
            // Orientation is sent as 2 for landscape and 1 otherwise.
            if (BidContext.getInstance().isLandscape()) {
                bidRequest.getApp().setOrientation(2);
            } else {
                bidRequest.getApp().setOrientation(1);
            }
            bidRequest.getApp().setPrivacypolicy(1);

            //device
            bidRequest.getDevice().setUa(BidContext.getInstance().getUserAgent());
            bidRequest.getDevice().setHeight(BidContext.getInstance().getScreenHeight());
            // The screen width is passed to setWeight.
            bidRequest.getDevice().setWeight(BidContext.getInstance().getScreenWidth());
            bidRequest.getDevice().setConnectionType(BidContext.getInstance().getConnectionType());
            bidRequest.getDevice().setRegion(BidContext.getInstance().getRegion());
            bidRequest.getDevice().setDeviceType(BidContext.getInstance().getDeviceType());
            // Manufacturer, model and SDK level come from android.os.Build, and the SDK level is
            // sent as text. The other device fields come from BidContext.
            bidRequest.getDevice().setMake(Build.MANUFACTURER);
            bidRequest.getDevice().setModel(Build.MODEL);
            bidRequest.getDevice().setOs("Android");
            bidRequest.getDevice().setOsv(TypeUtil.intToString(Build.VERSION.SDK_INT));
            bidRequest.getDevice().setLanguage(BidContext.getInstance().getLanguage());
            bidRequest.getDevice().setAndroidId(BidContext.getInstance().getAndroidId());
            bidRequest.getDevice().setOaid(BidContext.getInstance().getOaid());

            bidRequest.getDevice().setTimeZone(BidContext.getInstance().getTimeZone());
            bidRequest.getDevice().setGaid(BidContext.getInstance().getGaid());
            bidRequest.getDevice().setImei(BidContext.getInstance().getImei());
            // The do-not-track and limit-ad-tracking flags are sent as 0 here, and so is the COPPA
            // flag below.
            bidRequest.getDevice().setDnt(0);
            bidRequest.getDevice().setLmt(0);

            bidRequest.setApiVer(BidContext.getInstance().getApiVersion());
            bidRequest.setCoppa(0);


            Gson gson = new Gson();
            // Serialised only after every bidder and common field is set, because later changes to
            // the bean would not reach the string.
            requestData = gson.toJson(bidRequest);
            Logger.debug("RemoteBidderPayloadBuilder", " requestData:" + requestData);

            //============ 加密处理 ========
            requestData = "ENCODE_DATA=" + RequestSigner.encode(requestData);
            Logger.debug("RemoteBidderPayloadBuilder", " 加密数据请求 requestData:" + requestData);

        } catch (Exception e) {
            Logger.debug("RemoteBidderPayloadBuilder", " Bid request for Remote Exception " + e);
        }
        return requestData;
    }
}
