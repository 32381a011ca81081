package com.applovin.mediation.openwrap;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ReqBean {

    @Nullable
    public String publisherId;

    public int profileId;

    @Nullable
    public String zoneId;

    public ReqBean(@Nullable String publisherId, int profileId, @Nullable String zoneId) {
        this.publisherId = publisherId;
        this.profileId = profileId;
        this.zoneId = zoneId;
    }

    @Nullable
    public static ReqBean fromBundle(@NonNull String zoneId, @Nullable Bundle serverParameters) {
        String publisherId = null;
        Integer profileId = null;
        if (serverParameters != null) {
            publisherId = serverParameters.getString("publisher_id");
            if (serverParameters.containsKey("profile_id")) {
                profileId = serverParameters.getInt("profile_id");
            }
        }

        if (profileId != null) {
            return new ReqBean(publisherId, profileId, zoneId);
        } else {
            return null;
        }
    }
}
