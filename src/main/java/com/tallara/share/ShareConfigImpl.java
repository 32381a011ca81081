/*
 * Fetches share texts and links from a server and caches them in a private SharedPreferences file
 * that the getters read. initConfig builds a GET URL from app identifiers, channel and a language
 * tag, queues a Volley StringRequest, and on a JSON reply whose "code" is "0" writes four keys in
 * one apply(). Each getter reads its key from that same file and returns the caller's default
 * while the key is absent. The reply arrives asynchronously, so getters called before it is stored
 * see defaults or values cached by an earlier run.
 */
package com.tallara.share;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.LocaleUtils;
import com.weltaria.common.utils.LogUtils;

import java.util.HashMap;

/**
 * 从服务端获取分享信息并保存到本地
 */
public class ShareConfigImpl implements ShareConfig{

    /**
     * Lazily created singleton; volatile so that a thread passing the unlocked null check never
     * sees a partly constructed object.
     */
    private  static  volatile ShareConfigImpl instance=null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static ShareConfigImpl getInstance(){
        if(instance==null) {
            synchronized (ShareConfigImpl.class) {
                if(instance==null) {
                    instance=new ShareConfigImpl();
                }
            }
        }
        return instance;
    }

    private ShareConfigImpl() {
    }

    /**
     * Starts from LocaleUtils' language string and overrides it for two specific language codes;
     * for any other code the string is returned unchanged. The result becomes the lang query
     * parameter of initConfig.
     */
    @TargetApi(24)
    private static String getLanguage(){
        LogUtils.log("COM-COMShareConfigImp","getLanguage");
        String language = LocaleUtils.getInstance().getLanguage(UserApp.curApp());
        int languageCode = LocaleUtils.getInstance().getLanguageCode(UserApp.curApp());
        LogUtils.log("COM-COMShareConfigImp","language:"+language+",languageCode:"+languageCode);
        // Code 2 yields "zh-TW" and code 22 yields "id", whatever getLanguage returned for them.
        if(2 == languageCode){
            language="zh-TW";
        }else if(22 == languageCode){
            language="id";
        }

        LogUtils.log("COM-COMShareConfigImp","getLanguage---result:"+language);
        return language;
    }

    @Override
    public String getGameDesc(String defaultValue) {
        // Same file name as the one initConfig writes; a different name here would make every
        // getter return its default.
        SharedPreferences sp = UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG",
                Context.MODE_PRIVATE);
        return sp.getString("gameDesc", defaultValue);
    }

    @Override
    public String getFriendRoomDesc(String defaultValue) {
        SharedPreferences sp = UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG",
                Context.MODE_PRIVATE);
        return sp.getString("friendRoomDesc", defaultValue);
    }

    @Override
    public String getFriendRoomUrl(String defaultValue) {
        SharedPreferences sp = UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG",
                Context.MODE_PRIVATE);
        return sp.getString("friendRoomUrl", defaultValue);
    }

    @Override
    public String getShareUrl(String defaultValue) {
        SharedPreferences sp = UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG",
                Context.MODE_PRIVATE);
        return sp.getString("shareUrl", defaultValue);
    }

    @Override
    public void initConfig() {
        LogUtils.log("COM-COMShareConfigImp","dai-responseMessage initConfig");
        String dbtId = UserApp.curApp().getUmengAppKey();
        String chnl = UserApp.curApp().getAppChannel();
        String oriChnl = UserApp.curApp().getUmengChannel();
        String language = getLanguage();
        final String shareServ = "ShareServ/getShare";
        // Values are concatenated without URL encoding, so a channel or language containing & or =
        // changes the query. With base B the URL reads
        // B/ShareServ/getShare.do?dbtId=...&chnl=...&oriChnl=...&lang=...&shareVer=1.0.
        final String uri = com.weltaria.common.net.ServerUrlManager.getInstance().getBaseUrl("share-v2") + "/" + shareServ +  ".do?dbtId=" + dbtId + "&chnl=" + chnl + "&oriChnl=" + oriChnl + "&lang=" + language + "&shareVer=1.0";

        StringRequest stringRequest = new StringRequest(uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseContent) {
                LogUtils.log("COM-COMShareConfigImp","dai-responseContent"+responseContent);
                Gson gson = new Gson();
                HashMap<String, String> map;
                try {
                    // Parses the whole body as a flat map of strings; malformed JSON throws
                    // JsonParseException (JsonSyntaxException is a subclass).
                    map = gson.fromJson
                            (responseContent, new TypeToken<HashMap<String, String>>() {}.getType());
                } catch (JsonParseException e) {
                    // A body that cannot be parsed is dropped and the cached values stay as they
                    // were.
                    return;
                }
                // Only a success code of "0" updates the cache; a null map, which Gson returns for
                // an empty body, or any other code leaves it untouched.
                if (map != null && "0".equals(map.get("code"))) {
                    String shareUrl  = map.get("shareUrl");
                    String gameDesc = map.get("gameDesc");
                    String friendRoomUrl = map.get("friendRoomUrl");
                    String friendRoomDesc = map.get("friendRoomDesc");
                    SharedPreferences sp = UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // A key missing from the response gives null here, and putString with null
                    // removes that key, so its getter falls back to the caller's default.
                    editor.putString("shareUrl", shareUrl);
                    editor.putString("gameDesc", gameDesc);
                    editor.putString("friendRoomUrl", friendRoomUrl);
                    editor.putString("friendRoomDesc", friendRoomDesc);
                    // apply() writes all four keys as one commit in memory and persists in the
                    // background.
                    editor.apply();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Queued on the shared Volley queue; the listeners above run later on the main thread.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);
    }
}
