/*
 * Builds share texts and links from server-side configuration and hands them to the system share
 * sheet. Call init once on the singleton before any share method, because every share method reads
 * the config object that init creates. Each share method resolves its description and link
 * defaults through that config and fills %s placeholders in order from the argument array. It then
 * appends the link to the description when the link is not already there, and passes the result,
 * with a broadcast PendingIntent for the share result, to BaseActivityHelper.
 */
package com.tallara.share;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.Keep;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import java.lang.ref.WeakReference;

/**
 * 使用系统分享，将一些参数交给服务端配置。
 * %s 字符串到这个位置时，将用一个字符串参数顺序填入
 * 例如："我在游戏中遇到了%s朋友，在房间里打大甲，一起来吧", 传入字符串数组的第一个到了这里
 * shareUrl: 分享出去的链接
 * gameDesc: 非好友房的描述
 * friendRoomDesc: 好友房描述
 * friendRoomUrl: 好友房房间号拼接在 friendRoomUrl 上
 */
@Keep
public class SystemShareHelper {
    public static final String TAG = "COM-ShareHelper";
    /**
     * Each share call replaces this reference, so only the context of the latest call is held, and
     * it is held weakly.
     */
    private WeakReference<Context> weakReference;
    private ShareConfig dbtShare = null;
    private ShareResultReceiver shareResultReceiver = null;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SystemShareHelper instance = null;

    public static SystemShareHelper getInstance() {
        if (instance == null) {
            synchronized (SystemShareHelper.class) {
                if (instance == null) {
                    instance = new SystemShareHelper();
                }
            }
        }
        return instance;
    }

    private SystemShareHelper() {
    }

    /**
     * Returns null below API 22, and callers pass that null straight on to BaseActivityHelper.
     */
    private PendingIntent getPendingIntent(Context context) {
        if (Build.VERSION.SDK_INT < 22) {
            return null;
        }
        String ACTION_MSHARE = "com.weltaria.remover.SHARE_ACTION";
        Intent shareIntent = new Intent(ACTION_MSHARE);
        IntentFilter filter = new IntentFilter(ACTION_MSHARE);

        // The receiver is registered only on the first call, on the application context rather
        // than the caller's context, and later calls reuse it.
        if (shareResultReceiver == null) {
            shareResultReceiver = new ShareResultReceiver();
            context.getApplicationContext().registerReceiver(shareResultReceiver, filter);
        }
        PendingIntent pendingIntent;
        // Android 12 and later require an explicit mutability flag. Request code 0 with
        // FLAG_UPDATE_CURRENT makes every call return the same PendingIntent for this action.
        if (Build.VERSION.SDK_INT >= 31){
            pendingIntent = PendingIntent.getBroadcast(context, 0, shareIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }


    /**
     * Formats the first %s with argsArray[idx] and recurses on the rest with idx + 1. Placeholders
     * left over once the arguments run out stay literal. Example: "a%sb%sc" with ["X"] gives front
     * "a%s", which formats to "aX"; the tail "b%sc" at idx 1 has no argument left, so the result
     * is "aXb%sc".
     */
    private String getResultAfterReplace(String srcStr, String[] argsArray, int idx) {
        String desc = srcStr;
        if (desc.contains("%s") && argsArray.length > idx) {
            String front = desc.substring(0, desc.indexOf("%s") + 2);
            String end = desc.substring(desc.indexOf("%s") + 2);
            desc = String.format(front, argsArray[idx]) + getResultAfterReplace(end, argsArray, idx + 1);
        }
        return desc;
    }

    private String getResultAfterReplace(String msg, String[] argsArray) {
        return getResultAfterReplace(msg, argsArray, 0);
    }


    /**
     * @param ctx             为空时使用 UserApp.curApp()
     * @param detailLink      与 msg 一样，作为{@link ShareConfig#getGameDesc(String)} 的默认值
     * @param msg             同{@link ShareConfig#getGameDesc(String)} 的默认值，分享链接会拼接在其后
     * @param gameLinkDefault 同{@link ShareConfig#getShareUrl(String)} 的默认值
     * @param stringList      依次填入 %s 的参数
     */
    public SystemShareHelper shareApp(Context ctx
            , String detailLink
            , String msg, String gameLinkDefault
            , String[] stringList) {
        if (ctx == null) {
            ctx = UserApp.curApp();
        }
        weakReference = new WeakReference<>(ctx);

        // dbtShare is only set by init, so init must run before this line. The configured game
        // description takes precedence, with the passed string used only as its default.
        detailLink = dbtShare.getGameDesc(detailLink);
        String desc = dbtShare.getGameDesc(msg);
        String gameLink = dbtShare.getShareUrl(gameLinkDefault);

        detailLink = getResultAfterReplace(detailLink, stringList);
        desc = getResultAfterReplace(desc, stringList);
        // Example: desc "Join me" and link "L" become "Join me L". If desc already contains "L",
        // it is left unchanged.
        if (null != desc && !desc.contains(gameLink)) {
            desc += " " + gameLink;
        }
        PendingIntent intent = getPendingIntent(ctx);
        BaseActivityHelper.shareAppBySys(weakReference.get(), detailLink, desc, gameLink, intent);
        return instance;
    }

    public SystemShareHelper shareFile(Context ctx
            , String detailLink
            , String msg, String gameLinkDefault
            , String file
            , String[] stringList) {
        if (ctx == null) {
            ctx = UserApp.curApp();
        }
        weakReference = new WeakReference<>(ctx);

        detailLink = dbtShare.getGameDesc(detailLink);
        String desc = dbtShare.getGameDesc(msg);
        String gameLink = dbtShare.getShareUrl(gameLinkDefault);

        detailLink = getResultAfterReplace(detailLink, stringList);
        desc = getResultAfterReplace(desc, stringList);
        if (null != desc && !desc.contains(gameLink)) {
            desc += " " + gameLink;
        }
        PendingIntent intent = getPendingIntent(ctx);
        BaseActivityHelper.shareFileBySys(weakReference.get(), detailLink, desc, gameLink, file, intent);
        return instance;
    }

    /**
     * 好友房分享与普通分享不同，链接中要填入房间号之类的参数，并带上参数的详细描述
     */
    public SystemShareHelper shareFriendRoom(Context ctx
            , String detailLink
            , String msg, String gameLinkDefault
            , String[] stringList) {
        if (ctx == null) {
            ctx = UserApp.curApp();
        }
        weakReference = new WeakReference<>(ctx);

        // Friend-room shares read the friend-room description and URL keys instead of the general
        // game ones.
        detailLink = dbtShare.getFriendRoomDesc(detailLink);
        String desc = dbtShare.getFriendRoomDesc(msg);
        String gameLink = dbtShare.getFriendRoomUrl(gameLinkDefault);

        // stringList 最后一个参数形如 房间号{...}：
        // 房间号直接拼接到链接后，从 { 开始的部分以 base64 编码后再拼接
        String lastArg = stringList[stringList.length - 1];
        // The last argument must contain '{'. For "1234{...}", "1234" is appended to the link as
        // is, and the part from '{' onward is Base64-encoded without line breaks and then
        // appended.
        int ins = lastArg.indexOf("{");
        String front = lastArg.substring(0, ins);
        String end = lastArg.substring(ins);
        gameLink = gameLink + front + new String(Base64.encode(end.getBytes(), Base64.NO_WRAP));


        // The whole last argument, braces included, still fills its %s placeholder in the texts.
        detailLink = getResultAfterReplace(detailLink, stringList);
        desc = getResultAfterReplace(desc, stringList);
        if (null != desc && !desc.contains(gameLink)) {
            desc += " " + gameLink;
        }
        PendingIntent intent = getPendingIntent(ctx);
        BaseActivityHelper.shareAppBySys(weakReference.get(), detailLink, desc, gameLink, intent);
        return instance;
    }

    public SystemShareHelper shareImage(Context ctx
            , String detailLink
            , String msg, String gameLinkDefault
            , String file
            , String[] stringList) {
        if (ctx == null) {
            ctx = UserApp.curApp();
        }
        weakReference = new WeakReference<>(ctx);

        detailLink = dbtShare.getGameDesc(detailLink);
        String desc = dbtShare.getGameDesc(msg);
        String gameLink = dbtShare.getShareUrl(gameLinkDefault);

        detailLink = getResultAfterReplace(detailLink, stringList);
        desc = getResultAfterReplace(desc, stringList);
        if (null != desc && !desc.contains(gameLink)) {
            desc += " " + gameLink;
        }
        PendingIntent intent = getPendingIntent(ctx);
        BaseActivityHelper.shareImageBySys(weakReference.get(), detailLink, desc, gameLink, file, intent);
        return instance;
    }


    /**
     * 只解析好友房的分享文案，不发起分享。
     */
    public SystemShareHelper shareWechatApplet(Context ctx
            , String detailLink
            , String msg, String gameLinkDefault
            , String file
            , String[] stringList) {
        if (ctx == null) {
            ctx = UserApp.curApp();
        }
        weakReference = new WeakReference<>(ctx);

        // The text is resolved the same way as in shareFriendRoom, but without the room suffix on
        // the link and without any share call.
        detailLink = dbtShare.getFriendRoomDesc(detailLink);
        String desc = dbtShare.getFriendRoomDesc(msg);
        String gameLink = dbtShare.getFriendRoomUrl(gameLinkDefault);


        detailLink = getResultAfterReplace(detailLink, stringList);
        desc = getResultAfterReplace(desc, stringList);
        if (null != desc && !desc.contains(gameLink)) {
            desc += " " + gameLink;
        }
        return instance;
    }


    public SystemShareHelper init() {
        if (dbtShare == null) {
            // The config is accessed through a proxy around the ShareConfigImpl singleton, and
            // initConfig runs only once, the first time this method is called.
            dbtShare = (ShareConfig) new ShareConfigProxyHandler(ShareConfigImpl.getInstance()).newProxy(ShareConfig.class);
            dbtShare.initConfig();
        }
        return instance;

    }
}
