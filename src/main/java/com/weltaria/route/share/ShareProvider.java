package com.weltaria.route.share;

import com.lorlatra.annotation.router.IProvider;

public interface ShareProvider extends IProvider {

    /**
     * 分享初始化（拉取分享配置）
     */
    void init();

    /**
     * 分享
     * @param type      分享平台
     * @param shareUrl  分享链接（服务端未配置时使用）
     * @param shareText 分享文案（服务端未配置时使用）
     * @param image     分享的图片文件，为空时只分享文案
     * @param iconList  依次填入文案中 %s 的参数
     */
    void shareApp(int type, String shareUrl, String shareText, String image, String[] iconList);
}
