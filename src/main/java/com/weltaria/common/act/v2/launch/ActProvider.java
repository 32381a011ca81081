package com.weltaria.common.act.v2.launch;

import android.app.Activity;

public interface ActProvider {
    Activity getAct();
}
