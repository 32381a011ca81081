/*
 * Turns the HTTP reply to a remote bid request into a BidResponse. It holds the JSON text of the
 * first bid, one RemoteBid per bidList entry, and the time elapsed since the request started. The
 * body is decrypted with the key from BidContext before JSON parsing. A null response, an empty
 * body or JSON that fails to parse still gives a BidResponse with an empty bid string and an empty
 * list.
 */
package ads.bidding.kit.remote;

import com.facebook.biddingkit.http.util.HttpStatusCode;
import com.ads.utils.DebugPanel;
import com.weltaria.common.utils.CryptoUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.bidding.kit.config.BidContext;
import ad.network.bidding.logging.Logger;

public class RemoteBidsParser {

    protected static BidResponse parse(RemoteBidder.Builder builder, com.facebook.biddingkit.http.client.HttpResponse response, long reqBidStartTime) {
        // Measured when parsing begins, so it covers the HTTP round trip; a start of 1000 and a
        // current time of 1350 give 350 ms.
        long elapsedMs = System.currentTimeMillis() - reqBidStartTime;
        List<RemoteBid> bids = new LinkedList<>();
        String json = "";
        if (response == null) {
            Logger.debug("RemoteBidsBuilder", "Got empty http response from Server ()");
            return new BidResponse(json, bids, elapsedMs);
        }

        int statusCode = response.getStatusCode();
        Logger.debug("RemoteBidsBuilder", describeResponse(statusCode, elapsedMs));

        String responseString = response.getBody();
        try {
            if (null == responseString || responseString.isEmpty()) {
                // An empty body is reported to the debug panel using the error message registered
                // for the status code.
                logDebug(statusMessage(statusCode ));
                return new BidResponse(json, bids, elapsedMs);
            }
            Logger.debug("RemoteBidsBuilder", "Bid response from Server (" +response.getHeaders()+ "): " + responseString);
            String responseDecodeString = CryptoUtils.decrypt(responseString, BidContext.getInstance().getDecryptKey(), null);
            Logger.debug("RemoteBidsBuilder", " 数据返回 decode： " + responseDecodeString);

            JSONObject root = new JSONObject(responseDecodeString);
            // parseBidList catches its own errors, so a missing bidList gives an empty list and
            // extractBidJson still runs.
            bids = parseBidList(builder, root);
            json = extractBidJson(root);

        } catch (JSONException jsonException) {
            logDebug("Failed to parse response json." + jsonException);
        }

        return new BidResponse(json, bids, elapsedMs);
    }

    private static String statusMessage(int statusCode ) {
        return HttpStatusCode.getValue(statusCode).getErrorMessage();
    }

    private static void logDebug(String message) {
        DebugPanel.LogDByDebug("RemoteBidsBuilder-" + message);
    }

    /**
     * Returns the first bid of the first seat bid of the first bidList entry as a JSON string. It
     * gives an empty string when any of these levels is missing or empty.
     */
    protected static String extractBidJson(JSONObject root) {
        String json = "";
        try {

            JSONArray bidList = root.getJSONArray("bidList");
            JSONObject bidObject = bidList.getJSONObject(0);
            JSONArray seatBid = bidObject.getJSONArray("seatBid");
            json = seatBid.getJSONObject(0).getJSONArray("bid").getJSONObject(0).toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Entries are parsed in order. An element that is not a JSON object ends the loop through the
     * catch, and the bids parsed before it are kept.
     */
    protected static List<RemoteBid> parseBidList(RemoteBidder.Builder builder, JSONObject root) {
        List<RemoteBid> differentBids;
        differentBids = new LinkedList<>();
        try {
            JSONArray bidList = root.getJSONArray("bidList");
            int length = bidList.length();
            for (int i = 0; i < length; i++) {
                // RemoteBid swallows its own parse errors, so every object element adds a bid even
                // when its fields could not be read.
                RemoteBid plat = new RemoteBid(builder, bidList.getJSONObject(i));
                differentBids.add(plat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return differentBids;
    }

    private static String describeResponse(int statusCode, long elapsedMs) {
        return "Bid request for remote finished."
                + " HTTP status: " + statusCode
                + ". Time taken: " + elapsedMs + "ms";
    }
}
