/*
 * Fills a bid request body with one impression under key 31, using the publisher, tag id and
 * platform id taken from the Smaato bidder builder. Video and banner sizes come from the Smaato ad
 * formats, each chosen by the context's landscape flag.
 */
package ads.bidding.kit.bidders.smaato;

import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;

import ads.bidding.kit.config.BidContext;

public class BidRequestBuilder {
    protected static void build(SmaatoBidder.Builder builder, BidRequestBean body, long
            startTime) {
        String publisher = builder.getPublisher();
        String adspace = builder.getTagId();
        int platId = builder.getPlatId();
        // A new list is stored under key 31 first, so the impression added below is that list's
        // first entry.
        body.getImpList().put(31, new ArrayList<>());
        BidImpBean impBean = new BidImpBean();
        impBean.setAdzTag(TypeUtil.intToString(platId));
        impBean.setTagId(adspace);
        impBean.getVideo().setHeight(SmaatoAdFormat.REWARDED_VIDEO.getHeight(BidContext.getInstance().isLandscape()));
        impBean.getVideo().setWeight(SmaatoAdFormat.REWARDED_VIDEO.getWidth(BidContext.getInstance().isLandscape()));
        // Accepted video lengths run from 5 to 45.
        impBean.getVideo().setMinDuration(5);
        impBean.getVideo().setMaxDuration(45);
        //不允许
        impBean.getVideo().setBoxingAllowed(0);
        impBean.getVideo().setPos(7);

        // Width is passed through setWeight, the same setter used for the video width.
        impBean.getBanner().setWeight(SmaatoAdFormat.BANNER.getWidth(BidContext.getInstance().isLandscape()));
        impBean.getBanner().setHeight(SmaatoAdFormat.BANNER.getHeight(BidContext.getInstance().isLandscape()));
        body.getImpList().get(31).add(impBean);

        //ext
        body.getExt().getBuyerId().put(31, "");
        body.getExt().setAdspace(adspace);
        body.getExt().setPub(publisher);
        // The app id map reuses key 31 and holds the publisher.
        body.getApp().getAppId().put(31, publisher);
    }
}
