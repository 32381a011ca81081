/*
 * Runs a full-screen video ad. addRootView fills the parent with a black rootView that absorbs
 * touches. doVideo loads the ad through a VideoController, reports load events and sets
 * RequestSuccess or RequestFail from the load result. showView packs the controller's data into a
 * Bundle and starts VideoAct for a result. onActivityResult then reports click and completion and
 * closes. doVideo must run before showView, which reads mVideoController.
 */
package ads.selfapi.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltaria.common.UserApp;
import com.self.api.act.VideoAct;
import com.self.api.base.BaseView;
import com.self.api.utils.ApiEventReporter;
import com.self.api.utils.ApiLog;
import com.self.api.utils.VideoAdListener;
import com.self.api.video.VideoController;

public class VideoAdView extends BaseView {

    private static final String ADAPTERTYPE = "video";
    /**
     * Null until doVideo creates it.
     */
    private VideoController mVideoController;
    public VideoAdView(Context Context, int api_id, String sdk_ad_type, String locationId, VideoAdListener listener) {
        super(Context, ADAPTERTYPE, api_id, sdk_ad_type, locationId,listener);
    }

    @Override
    protected void addRootView(RelativeLayout relativeLayout) {
        ApiLog.LogD(ADAPTERTYPE, "addRootView");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setBackgroundColor(Color.BLACK);
        // Returning true consumes every touch, so nothing under the video layer receives them.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.addView(rootView, params);
    }

    @Override
    public void doVideo() {
        // Logs the handling start before the controller exists. The success or fail event follows
        // from the LoadSuccess callback.
        ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_handle_data, positionType,mApiID,mLocationID);
        mVideoController = new VideoController(ctx);
        mVideoController.setVideoData(data);
        mVideoController.setVideoStateListener(new VideoController.VideoStateListener() {
            @Override
            public void LoadSuccess(Boolean loadSuccess) {
                if(loadSuccess){
                    ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_handle_data_success, positionType,mApiID,mLocationID);
                }else{
                    ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_handle_data_fail, positionType,mApiID,mLocationID, ApiEventReporter.HandleImageError_Type,"视频解析失败");
                }
                // The same boolean that chose the reported event also decides RequestSuccess or
                // RequestFail.
                setAdStatus(loadSuccess?AdStatus.RequestSuccess:AdStatus.RequestFail);
            }
        });
        mVideoController.load();
    }

    @Override
    protected LayoutParams getHtmlLayoutParams() {
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ApiLog.LogD(ADAPTERTYPE, "onActivityResult  requestCode : " + requestCode + "  resultCode : " + resultCode + "  data : " + data);
        // Missing extras default to -1 and false, so a result without them fails the api id match
        // or reports neither click nor completion.
        int apiId = data.getIntExtra("api_id", -1);
        String positionType = data.getStringExtra("position_type");
        Boolean videoClick = data.getBooleanExtra("video_click", false);
        Boolean videoComplete = data.getBooleanExtra("video_complete", false);
        // A result is accepted only with RESULT_OK, this view's api id and position type "video".
        // The local positionType shadows the inherited field, and the check compares it against
        // ADAPTERTYPE.
        if(resultCode == Activity.RESULT_OK && mApiID == apiId && TextUtils.equals(positionType,ADAPTERTYPE)){
            // Click and completion are independent; when both are true, ClickAPI is reported
            // before Complete. Either way the view closes.
            if(videoClick){
                setAdStatus(AdStatus.ClickAPI,"");
            }
            if(videoComplete){
                setAdStatus(AdStatus.Complete);
            }
            close();
        }
    }

    @Override
    public void removeVideo() {
        ApiLog.LogD(ADAPTERTYPE, "removeVideo");
        super.removeVideo();
    }

    @Override
    public void showView() {
        Bundle bundle = new Bundle();
        // Every value comes from the loaded controller. Bundle lookups go by key name, so the
        // receiving side must use these exact names.
        bundle.putString("videoPath",mVideoController.getFilePath());
        bundle.putInt("videoDura",mVideoController.getVideoDura());
        bundle.putSerializable("videoPgtMap",mVideoController.getPgtMap());
        bundle.putSerializable("videoEvtMap",mVideoController.getEvtMap());
        bundle.putString("cadStart",mVideoController.getCadStartFile());
        bundle.putString("cadEnd",mVideoController.getCadEndFile());
        bundle.putString("dpUrl",mVideoController.getDeepLink());
        bundle.putSerializable("dpUrlList",mVideoController.getDeepLinkList());
        bundle.putInt("urlAtt",mVideoController.getUrlAtt());
        bundle.putString("urlAtu",mVideoController.getUrlAtu());
        bundle.putInt("clickPosType", mVideoController.getClickPosType());
        bundle.putSerializable("trackMap",mVideoController.getTrackMap());
        bundle.putString("positionType",positionType);
        bundle.putInt("apiId",mApiID);

        bundle.putString("dlpkg",mVideoController.getDlPkg());
        bundle.putInt("keep",mVideoController.getKeepTime());
        bundle.putString("icon",mVideoController.getIconFile());
        bundle.putString("title",mVideoController.getTitle());
        bundle.putString("subtitle",mVideoController.getSubhead());
        bundle.putString("text",mVideoController.getText());
        bundle.putBoolean("isOffline",mVideoController.isOffline());
        // The Bundle goes to VideoAct through UserApp.startActivityForResult, and its outcome
        // comes back in onActivityResult. BaseView's showView runs only after that launch.
        UserApp.startActivityForResult(ctx, VideoAct.class, false, bundle);
        super.showView();
    }

    public void onResume(){

    }

    public void onPause(){

    }

}
