/*
 * Defines the contract each ad network adapter fills in for the game. The abstract methods cover
 * interstitials, rewarded video, banners, back handling and the activity lifecycle, so every
 * concrete subclass must implement them. Splash, hot splash, collapsible banner, insert video,
 * game play interstitial, scene reports and activity result hooks have empty defaults. Methods
 * that answer a readiness question default to false, so an adapter that skips a feature never
 * claims it ready. Banner height is the one shared behaviour with real code.
 */
package ad.banner;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.Map;

import ad.config.model.AdConfig2;
import ad.config.model.BannerConfig;
import ad.config.model.InterstitialConfig;
import ad.config.model.SplashConfig;
import ad.config.model.VideoConfig;
import ads.listener.AdStatusListener;
import ads.listener.SimpleAdCallback;
import ads.listener.SimpleAdListener;
import ads.listener.VideoAdCallback;

public abstract class BaseAdAdapter {

    /**
     * Static, so subclasses can only hide it; called on the base type it returns null, which
     * callers must handle.
     */
    public static BaseAdAdapter getInstance() {
        return null;
    }

    public void startRquestAds(Context context) {
    }

    public void initAds(Context act){}

    public void initSplash(ViewGroup viewGroup,SplashConfig splashConfig,Context act,AdStatusListener mSplashListener){}

    public void initAndLoadHotSplash(ViewGroup viewGroup, SplashConfig splashConfig, Context act, AdStatusListener mHotSplashListener){}

    public void removeSplash(Context context){}

    /**
     * Defaults to false, meaning no hot splash was shown.
     */
    public boolean showHotSplash(){
        return false;
    }

    public abstract void initInterstitial(InterstitialConfig interstitialConfig,Context cxt,SimpleAdListener simpleAdListener);

    public abstract void initVideo(VideoConfig videoConfig,Context cxt,VideoAdCallback videoListener);

    /**
     * Paired with isInterstitialReady, which takes the same scene id, so a caller can check
     * readiness per scene before showing.
     */
    public abstract void showInterstitial(String SceneID);

    public abstract void showVideo();

    /**
     * This scene-aware overload is a no-op by default while the plain showVideo() is abstract, so
     * only adapters that override this one act on the scene id.
     */
    public void showVideo(String SceneID) {
    }

    public abstract boolean isVideoReady();

    public abstract boolean isInterstitialReady(String SceneID);

    public abstract void loadInterstitial();

    public abstract void loadVideo();

    public abstract void initBanner(BannerConfig bannerConfig,Context cxr,SimpleAdCallback callback);

    public abstract void showBanner(int Pos);

    public abstract void hiddenBanner();

    public abstract boolean onBackPressed();

    public abstract void initApplication(Application application);

    public abstract void resume(Context act);

    public abstract void stop(Context act);

    public abstract void pause(Context act);

    public abstract void onConfigurationChanged(Context act, Configuration newConfig);

    public int getBannerHeight() {
        // The height is 50 dp converted to pixels against the main activity, so it varies with
        // screen density; adapters with other banner sizes can override this.
        return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50);
    }

    public void showSplash(){}


    public void initSplashSdk(Application mApplication){

    }

    public abstract void showBanner(int Pos,boolean IsCollasp);

    public void initCollaspBanner(BannerConfig bannerConfig,Context cxr,SimpleAdCallback callback){
    }

    public void loadBanner(){
    }

    public void setBannerDstY(int dstY){
    }

    /**
     * Of the three showBanner overloads the first two are abstract, while this one with a target y
     * is an empty default, so calling it on an adapter that does not override it shows nothing.
     */
    public void showBanner(int Pos,boolean IsCollasp,int dstY) {
    }

    public void loadCollaspBanner(){

    }

    public void initInsertVideo(VideoConfig videoConfig, Context cxt, VideoAdCallback videoListener) {
    }

    public void loadInsertVideo(){
    }

    /**
     * Defaults to false so an adapter without insert video is never treated as ready.
     */
    public boolean isInsertVideoReady() {
        return false;
    }

    public void showInsertVideo() {
    }

    public void reportInsertVideoRequest() {
    }

    public void reportInsertVideoClick() {
    }

    public void reportInsertVideoBack() {
    }

    public void showInsertVideo(String SceneID) {
    }

    public void reportInsertVideoRequest(String SceneID) {
    }

    public void reportInsertVideoClick(String SceneID) {
    }

    public void reportInsertVideoBack(String SceneID) {
    }

    public void StarActResume() {
    }

    public void StarActPause(){
    }

    public void onEnterGame(){

    }


    public void initInGameFirstSceneLoadEnd(Context cxt){

    }
    public void initGamePlayInterstitial(InterstitialConfig interstitialConfig, Context cxt, SimpleAdListener simpleAdListener) {
    }

    public void loadGamePlayInterstitial() {
    }

    /**
     * The same not-ready default, checked per scene id, for game play interstitials.
     */
    public boolean isGamePlayInterstitialReady(String sceneID) {
        return false;
    }

    public void showGamePlayInterstitial(String sceneID) {
    }

    public void loadVideoInters(){

    }
    /**
     * Receives a map of ad configs by key; the base implementation ignores it.
     */
    public void reSetConfig(Map<String, AdConfig2> maps){

    }

    public void reportVideoRequest() {
    }

    public void reportVideoClick() {
    }

    public void reportVideoBack() {
    }

    public void reportVideoRequest(String SceneID) {
    }

    public void reportVideoClick(String SceneID) {
    }

    public void reportVideoBack(String SceneID) {
    }

    public void onDestroy(){

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }
}
