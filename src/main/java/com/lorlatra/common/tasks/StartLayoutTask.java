/*
 * Builds the welcome screen on the launch activity: it sets the layout, picks a background
 * drawable from orientation and channel, optionally recolours one layer for pure-mode builds, then
 * shows or hides a channel badge and a notice text near the bottom. Finally it asks NotchHelper
 * for the notch height, which is only logged. All work happens in run and needs the launch
 * activity, and getCanRunCondition gates the task on it.
 */
package com.lorlatra.common.tasks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatra.common.tasker.Task;
import com.lorlatra.gdpr.R;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ConfigReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.helper.BeianHelper;
import com.weltaria.common.utils.ChannelHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PureModeHelper;
import com.weltaria.common.utils.NotchHelper;
import com.weltaria.common.utils.NotchCallback;
import com.weltaria.common.utils.LogUtils;

public class StartLayoutTask extends Task {
    private String TAG = "Launch-StartLayoutTask";

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getLaunchAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.d("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        boolean isPureVersion = PureModeHelper.isPureVersion();
        final BaseAct act = (WelcomeAct) ActManager.getInstance().getLaunchAct();
        if (act != null) {
            act.getAct().setContentView(R.layout.act_welcome);
            int screenHeight = BaseActivityHelper.getScreenHeight(act.getAct());
            // The value returned by isPortrait drives both the drawable choice below and the
            // notice's bottom margin.
            boolean islandscape = BaseActivityHelper.isPortrait(act.getAct());
            RelativeLayout parentLayout = (RelativeLayout) act.getAct().findViewById(R.id.welcome);
            Drawable drawable = null;

            boolean hasForeign = false;
            // A channel counts as foreign when its name contains google or foreign anywhere, so a
            // channel such as google_play matches.
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.curApp().getAppChannel().contains("foreign")) {
                hasForeign = true;
            }

            int drawableRes;
            // Four-way choice: true with foreign gives drawable_welcome_center, true otherwise
            // drawable_welcome, false with foreign drawable_welcome_center2, false otherwise
            // drawable_welcome2.
            if (islandscape) {
                if (hasForeign) {
                    drawableRes = R.drawable.drawable_welcome_center;
                } else {
                    drawableRes = R.drawable.drawable_welcome;
                }
            } else {
                if (hasForeign) {
                    drawableRes = R.drawable.drawable_welcome_center2;
                } else {
                    drawableRes = R.drawable.drawable_welcome2;
                }
            }
            drawable = act.getAct().getResources().getDrawable(drawableRes);
            // The drawable changes only when the build is a pure version and the PureMode config
            // is also true; otherwise the resource chosen above is used untouched.
            if (isPureVersion) {
                boolean pureMode = ConfigReader.getBoolean("PureMode", false);
                int channelIdx = ChannelHelper.getInstance().getChannelIndex();
                LogUtils.d(TAG, "pureMode:" + pureMode + ",channelId:" + channelIdx);
                if (pureMode) {   //开户频道合包，获取开户第几个频道的颜色，显示
                    // A negative channel index is clamped to 0, and an index past the end of the
                    // colour list also falls back to 0, so the first colour is the default.
                    if (channelIdx < 0) {
                        channelIdx = 0;
                    }
                    String bgColor = ConfigReader.getString("PureBgColor", "");
                    LogUtils.d(TAG, "bgColor:" + bgColor);
                    // PureBgColor holds colours separated by colons; with the value
                    // #FF0000:#00FF00 and channel index 1 the second entry #00FF00 is used, while
                    // index 5 falls back to #FF0000.
                    String[] allColor = bgColor.split(":");
                    if (channelIdx >= allColor.length) {
                        channelIdx = 0;
                    }
                    String resultColor = allColor[channelIdx];
                    LogUtils.print("resultColor:" + resultColor);
                    // The drawable is loaded again before the cast; it must be a LayerDrawable
                    // with a layer whose id resolves from the name bg, and that layer is replaced
                    // by a solid ColorDrawable.
                    drawable = act.getAct().getResources().getDrawable(drawableRes);
                    LayerDrawable layerDrawable = (LayerDrawable) drawable;
                    int color = Color.parseColor(resultColor);
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    layerDrawable.setDrawableByLayerId(CtUrlHelper.getIdByName("id", "bg"), colorDrawable);
                    drawable = layerDrawable;
                }
            }
            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                parentLayout.setBackground(drawable);
            } else {
                parentLayout.setBackgroundDrawable(drawable);
            }

            int chanelImgId = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase());
            ImageView chanelImgView = (ImageView) act.getAct().findViewById(R.id.img_channel);
            if (chanelImgId > 0) {
                chanelImgView.setImageResource(chanelImgId);
                chanelImgView.setVisibility(View.VISIBLE);
            } else {
                chanelImgView.setVisibility(View.GONE);
            }

            TextView beianText = act.getAct().findViewById(R.id.tx_beian);
            int appLocation = ConfigReader.getInt("AppLocation", 0);
            boolean hiddenBeianConfig = ConfigReader.getBoolean("HiddenYouxiBeian", false);
            // The notice shows only when AppLocation is 0, the build is not pure and
            // HiddenYouxiBeian is false; in every other case it is INVISIBLE, so unlike the GONE
            // badge it keeps its layout space.
            if (appLocation == 0 && !isPureVersion && !hiddenBeianConfig) {
                beianText.setVisibility(View.VISIBLE);
                // The text is centred at the bottom and raised by a share of screen height: with
                // screenHeight 1920 the margin is 384 px when islandscape is true and 345 px
                // otherwise.
                RelativeLayout.LayoutParams RelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                RelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                if (islandscape) {
                    RelParams.bottomMargin = (int) (screenHeight * 0.2f);
                } else {
                    RelParams.bottomMargin = (int) (screenHeight * 0.18f);
                }
                beianText.setLayoutParams(RelParams);
                // 10 dp is converted to pixels and then to sp, since setTextSize(float) takes sp.
                beianText.setTextSize(CommonUtil.px2sp(act.getAct(), CommonUtil.dip2px(act.getAct(), 10)));
                // The base string comes first; the filing text and then the getShiLingTiShi text
                // are each appended on a new line only when non-empty.
                beianText.setText(act.getResources().getString(R.string.fangchengmi));
                String beanTxt = BeianHelper.getBeianText(act.getAct());
                if (!TextUtils.isEmpty(beanTxt)) {
                    String all = beianText.getText().toString() + "\n" + beanTxt;
                    beianText.setText(all);
                }
                String shilingtishi = getShiLingTiShi(islandscape);
                if (!TextUtils.isEmpty(shilingtishi)) {
                    String all = beianText.getText().toString() + "\n" + shilingtishi;
                    beianText.setText(all);
                }
            } else {
                beianText.setVisibility(View.INVISIBLE);
            }
            // The callback only logs the returned height; no layout change depends on it.
            NotchHelper.getInstance(act.getAct()).getNotchHeight(act.getAct(), new NotchCallback() {
                @Override
                public void onComplete(int statusHeight) {
                    UserApp.LogD(TAG, "WelcomeAct获取刘海屏高度：" + statusHeight);
                }
            });
        }
    }

    private String getShiLingTiShi(boolean islandscape) {
        String shilingtishi = "";
        return shilingtishi;
    }
}
