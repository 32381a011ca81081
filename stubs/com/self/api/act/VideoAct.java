// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.self.api.base.BaseView;
import com.self.api.utils.ApiLog;

/**
 * The SDK's full-screen video player. The stand-in plays nothing: the video counts as watched to the end
 * without a click, and the activity finishes at once with the result extras.
 */
public class VideoAct extends Activity {
    private static final String TAG = "VideoAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent result = new Intent();
        result.putExtra("api_id", in.getIntExtra("apiId", -1));
        result.putExtra("position_type", in.getStringExtra("positionType"));
        result.putExtra("video_click", false);
        result.putExtra("video_complete", true);
        ApiLog.LogD(TAG, "video played: apiId " + in.getIntExtra("apiId", -1) + " positionType " + in.getStringExtra("positionType"));
        setResult(RESULT_OK, result);
        if (getCallingActivity() == null) {
            // not started for a result: the SDK hands the result to its view itself
            BaseView.onVideoActResult(RESULT_OK, result);
        }
        finish();
    }
}
