/*
 * Keeps one shared gaid string: getGaid fills the in-memory copy lazily from the store returned by
 * c_2.a(n.a()) under the "gaid" key, setGaid replaces only that memory copy, and saveGaid writes
 * to the store.
 */
package com.com.bytedance.overseas.sdk.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.c_2;
import com.bytedance.sdk.openadsdk.core.n;

public class GaidManager {
    private volatile static GaidManager instance;
    private String gaid = "";

    private GaidManager() {
    }

    /**
     * The second null check inside the lock stops two threads from both creating an instance, and
     * volatile makes other threads see a fully built object.
     */
    public static GaidManager getInstance() {
        if (instance == null) {
            synchronized (GaidManager.class) {
                if (instance == null) {
                    instance = new GaidManager();
                }
            }
        }
        return instance;
    }

    public String getGaid() {
        // When n.d().z("gaid") is false, this returns an empty string and leaves both the cached
        // and the stored value untouched.
        if (n.d().z("gaid")) {
            // Falls back to the persisted value when nothing is cached in memory
            if (TextUtils.isEmpty(gaid)) {
                gaid = c_2.a(n.a()).b("gaid", "");
            }
            return gaid;
        }
        return "";
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public static void saveGaid(String gaid) {
        // Null or empty values are skipped, so a blank never overwrites the stored gaid.
        if (!TextUtils.isEmpty(gaid)) {
            c_2.a(n.a()).a("gaid", gaid);
        }
    }


}
