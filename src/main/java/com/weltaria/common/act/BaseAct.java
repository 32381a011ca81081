package com.weltaria.common.act;

import android.app.Activity;

import com.weltaria.common.act.v2.launch.ActProvider;

public abstract class BaseAct extends Activity implements ActProvider {

    @Override
    public Activity getAct() {
        return this;
    }

    public void finishAct() {
        finish();
    }
}
