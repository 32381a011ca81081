/*
 * Static forwards to a ShareProvider looked up through DBTRouter on each call. init takes no
 * arguments, and shareApp passes all five of its arguments through unchanged. Both do nothing when
 * the lookup yields null.
 */
package com.weltaria.common.helper;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.route.share.ShareProvider;

public class ShareHelper {

    public static void init(){
        ShareProvider shareProvider = DBTRouter.getInstance().getSingleProvider(ShareProvider.class);
        if(shareProvider!=null){
            shareProvider.init();
        }
    }
    public static void shareApp(int type, String shareUrl, String shareText, String image, String[] iconList) {
        ShareProvider shareProvider = DBTRouter.getInstance().getSingleProvider(ShareProvider.class);
        if(shareProvider!=null){
            shareProvider.shareApp(type, shareUrl, shareText, image, iconList);
        }
    }
}
