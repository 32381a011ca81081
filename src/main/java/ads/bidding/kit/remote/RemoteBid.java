/*
 * Turns one element of the server's bidList into a bid result. The constructor reads the first bid
 * of the first seat bid, maps its adzTag to a bidder name through BidderRegistry, converts the
 * price to cents and compares it with a floor taken from the request builder's extras. Parse
 * errors are caught and logged, so a malformed element still gives an object with the fields set
 * before the failure and defaults for the rest. For platId 31 the seat bid's richmedia or image
 * block becomes a BidMediaBean with its tracker lists. WinNotifier later reads the name, nurl,
 * loss URL, floor and floor flag.
 */
package ads.bidding.kit.remote;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.network.bidding.logging.Logger;

public class RemoteBid implements com.facebook.biddingkit.gen.BidResult {

    /**
     * Price in cents, the raw price times 100, so a price of 1.25 gives 125.0.
     */
    private double priceCents = 0;
    private double rawPrice = 0;
    private String payload = "";
    private String adzTag = "";
    /**
     * Holds the bidder name, or the platform id as text when the registry has none, and
     * getBidderName returns it. getWinNoticeUrl returns nurl instead.
     */
    private String winNoticeUrl = "";
    private BidMediaBean media;
    private String impTag = "";
    private String nurl = "",lossUrl ="";
    private int platId;
    /**
     * The extras value times 100000; it is compared against priceCents to set higherFloorPrice.
     */
    private double floorCents;
    private boolean higherFloorPrice;

    @SuppressLint({"CatchGeneralException", "BadCatchBlock"})
    protected RemoteBid(RemoteBidder.Builder builder, JSONObject jsonObject) {

        try {
            platId = jsonObject.getInt("platId");
            JSONArray seatBid = jsonObject.getJSONArray("seatBid");
            JSONObject jsonObject1 = seatBid.getJSONObject(0);
            JSONArray bid = jsonObject1.getJSONArray("bid");
            JSONObject jsonObject2 = bid.getJSONObject(0);
            adzTag = jsonObject2.getString("adzTag");
            // adzTag holds a numeric platform id as text, and it chooses both the registry name
            // here and the extras entry used as the floor below.
            int bidderPlatId =  TypeUtil.toInt(adzTag);
            String bidder_name = com.facebook.biddingkit.gen.BidderRegistry.getBidderName(bidderPlatId);
            Logger.debug("RemoteBid", " bidder_name:" + bidder_name);
            // Price, nurl and loss URL are read only when the registry knows the bidder. Otherwise
            // they keep their defaults of 0 and empty strings.
            if (null != bidder_name) {
                winNoticeUrl = bidder_name;
                rawPrice = jsonObject2.optDouble("price", 0);
                priceCents = (rawPrice) * 100;
                nurl = jsonObject2.optString("nurl");
                lossUrl = jsonObject2.optString("lurl");
                String burl = jsonObject2.optString("burl");
            } else {
                winNoticeUrl = TypeUtil.intToString(bidderPlatId);
            }

            // Only platId 7 takes markup from adm as the payload, and platId 31 reads media from
            // the seat bid instead. Any other id leaves both empty.
            if (platId == 7) {
                payload = jsonObject2.getString("adm");
            } else if (platId == 31) {
                JSONArray seatBidJsonArray = jsonObject.getJSONArray("seatBid");
                JSONObject seatBidJSONObject = seatBidJsonArray.getJSONObject(0);
                parseMedia(seatBidJSONObject);
            }

            String floor = builder.getExtras().get(adzTag);

            // Example: an extras value of "0.00001" gives a floorCents of about 1.0. A price of
            // 0.05 gives a priceCents of about 5.0, so the >= check sets higherFloorPrice to true.
            floorCents = TypeUtil.toDouble(floor) * 100000;
            higherFloorPrice = priceCents >= floorCents;
            Logger.debug("RemoteBid", " floorPrice: " + floorCents + " mPriceCents:" + priceCents + " isHigherFloorPirce:" + higherFloorPrice);
        } catch (Exception e) {
            Logger.debug("RemoteBid", " Failed to parse bid response body " + e.getMessage());
        }

    }

    /**
     * richmedia is checked before image. Media type 1 marks rich media and 2 an image. A
     * JSONException partway through leaves media created but only partly filled.
     */
    private void parseMedia(JSONObject seatBidJSONObject) {
        if (seatBidJSONObject == null) {
            return;
        }
        try {
            if (seatBidJSONObject.has("richmedia")) {
                media = new BidMediaBean();
                media.setMediaType(1);
                JSONObject richmedia = seatBidJSONObject.getJSONObject("richmedia");
                JSONObject mediadata = richmedia.getJSONObject("mediadata");
                media.setMediaContent(mediadata.getString("content"));
                media.setW(mediadata.getInt("w"));
                media.setH(mediadata.getInt("h"));
                parseImpressionTrackers(richmedia);
                parseClickTrackers(richmedia);
            } else if (seatBidJSONObject.has("image")) {
                media = new BidMediaBean();
                media.setMediaType(2);
                JSONObject image = seatBidJSONObject.getJSONObject("image");
                JSONObject img = image.getJSONObject("img");
                media.setImgUrl(img.getString("url"));
                media.setW(img.getInt("w"));
                media.setH(img.getInt("h"));
                media.setCtaUrl(img.getString("ctaurl"));
                parseImpressionTrackers(image);
                parseClickTrackers(image);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty strings are skipped. An empty or absent array leaves the media's click tracker list
     * unset, because the absent case throws and is caught.
     */
    private void parseClickTrackers(JSONObject jsonObject) {
        try {
            JSONArray clicktrackers = jsonObject.getJSONArray("clicktrackers");
            if (clicktrackers.length() == 0) {
                return;
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < clicktrackers.length(); i++) {
                String url = (String) clicktrackers.get(i);
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
            media.setClicktrackers(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same as parseClickTrackers, with the same rules for empty entries and absent
     * arrays, but fills the impression tracker list.
     */
    private void parseImpressionTrackers(JSONObject jsonObject) {
        try {
            JSONArray impressiontrackers = jsonObject.getJSONArray("impressiontrackers");
            if (impressiontrackers.length() == 0) {
                return;
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < impressiontrackers.length(); i++) {
                String url = (String) impressiontrackers.get(i);
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }

            }
            media.setImpressiontrackers(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public double getFloorCents() {
        return floorCents;
    }

    public String getLossUrl() {
        return lossUrl;
    }

    public String getWinNoticeUrl() {
        return nurl;
    }

    @Override
    public String getPlacementId() {
        return "";
    }

    @Override
    public String getBidderName() {
        return winNoticeUrl;
    }

    @Override
    public String getPayload() {
        return payload;
    }


    @Override
    public int getPlatId() {
        // Derived from adzTag rather than the top-level platId field of the response, and an empty
        // tag gives 0.
        if (TextUtils.isEmpty(adzTag)) {
            return 0;
        }
        return TypeUtil.toInt(adzTag);
    }

    @Override
    public double getPrice() {
        return priceCents;
    }

    @Override
    public boolean isHigherFloorPirce() {
        return higherFloorPrice;
    }

    public BidMediaBean getMedia() {
        return media;
    }

    public String getImpTag() {
        return impTag;
    }
}
