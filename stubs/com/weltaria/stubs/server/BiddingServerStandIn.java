package com.weltaria.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Stands in for the maker's bidding server (key bidding): the bid-list request of
 * ads.bidding.kit.remote.RemoteBidder (ENCODE_DATA form) is answered with one bid per requested
 * impression, at the platform's floor CPM plus the margin of data/bidding.json, encrypted with the
 * client's placeholder bid key (ads.bidding.kit.config.BidContext). Each bid's nurl / lurl point back
 * here (WIN / LOSS), where the notices are recorded ({@link ServerStandIn#requests}).
 */
public final class BiddingServerStandIn {
    /** 竞价回复的密钥，见 BidContext.getDecryptKey */
    public static final String BID_KEY = "YOUR_BID_KEY_16B";

    public static final String BID_LIST = "/BiddingServer/bid/reqBidList";
    public static final String WIN = "/BiddingServer/notice/win";
    public static final String LOSS = "/BiddingServer/notice/loss";

    private BiddingServerStandIn() {
    }

    public static void register() {
        ServerStandIn.handle(BID_LIST, BiddingServerStandIn::bidList);
        ServerStandIn.handle(WIN, request -> "ok");
        ServerStandIn.handle(LOSS, request -> "ok");
    }

    /** The CPM ($) the stand-in bids for a platform id. */
    public static double priceFor(String adzTag) throws Exception {
        JsonObject cfg = JsonParser.parseString(ServerStandIn.data("bidding.json")).getAsJsonObject();
        int platId = Integer.parseInt(adzTag);
        if (platId > 10000) {
            platId = platId / 100;
        }
        JsonObject floors = cfg.getAsJsonObject("floorCpm");
        double floor = floors.has(String.valueOf(platId)) ? floors.get(String.valueOf(platId)).getAsDouble()
                : cfg.get("defaultFloorCpm").getAsDouble();
        return floor + cfg.get("margin").getAsDouble();
    }

    private static String bidList(ServerStandIn.Request request) throws Exception {
        JsonObject body = JsonParser.parseString(request.data).getAsJsonObject();
        JsonObject impList = body.getAsJsonObject("impList");
        String base = ServerStandIn.baseUrl();
        JsonArray bidList = new JsonArray();
        for (Map.Entry<String, JsonElement> net : impList.entrySet()) {
            for (JsonElement impElement : net.getValue().getAsJsonArray()) {
                JsonObject imp = impElement.getAsJsonObject();
                String adzTag = imp.get("adzTag").getAsString();
                JsonObject bid = new JsonObject();
                bid.addProperty("adzTag", adzTag);
                bid.addProperty("price", priceFor(adzTag));
                bid.addProperty("nurl", base + WIN + "?adzTag=" + adzTag);
                bid.addProperty("lurl", base + LOSS + "?adzTag=" + adzTag
                        + "&seat=${AUCTION_SEAT_ID}&price=${AUCTION_PRICE}");
                bid.addProperty("adm", "<VAST version=\"3.0\"><Ad id=\"" + adzTag + "\"/></VAST>");
                JsonArray bids = new JsonArray();
                bids.add(bid);
                JsonObject seat = new JsonObject();
                seat.add("bid", bids);
                JsonObject mediadata = new JsonObject();
                mediadata.addProperty("content", "<html><body>ad " + adzTag + "</body></html>");
                mediadata.addProperty("w", 320);
                mediadata.addProperty("h", 480);
                JsonObject richmedia = new JsonObject();
                richmedia.add("mediadata", mediadata);
                richmedia.add("impressiontrackers", new JsonArray());
                richmedia.add("clicktrackers", new JsonArray());
                seat.add("richmedia", richmedia);
                JsonArray seats = new JsonArray();
                seats.add(seat);
                JsonObject plat = new JsonObject();
                plat.addProperty("platId", Integer.parseInt(net.getKey()));
                plat.add("seatBid", seats);
                bidList.add(plat);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("bidList", bidList);
        return ServerStandIn.encrypt(reply.toString(), BID_KEY);
    }
}
