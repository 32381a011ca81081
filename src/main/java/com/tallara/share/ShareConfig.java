/*
 * Declares lookups for game and friend-room share text and links, each returning the supplied
 * fallback value, plus a call that loads the settings.
 */
package com.tallara.share;

public interface ShareConfig {
    /**
     * 获取游戏的描述
     */
     String getGameDesc(String defaultValue);

    /**
     * 获取好友房的描述
     */
     String getFriendRoomDesc(String defaultValue);

    /**
     * 获取好友房链接
     */
     String getFriendRoomUrl(String defaultValue);

    /**
     * 获取分享链接
     */
     String getShareUrl(String defaultValue);

    /**
     * 初始化分享数据，从服务器获取分享数据
     */
     void initConfig();
}
