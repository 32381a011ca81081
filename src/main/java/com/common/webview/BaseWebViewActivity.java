/*
 * An activity that takes a page URL, an optional title and a hide-title flag from its launching
 * intent, builds its whole layout in code, and then either loads the page into a ContentWebView or
 * shows a retry screen. onCreate runs initPage and then checkAndLoad. The activity registers
 * itself as the WebView's listener, so page errors, SSL errors, title changes and link navigation
 * come back through the WebViewListener methods below. The reloading and loadError flags
 * coordinate a retry: retryLoad sets reloading, an error callback sets loadError, and
 * onPageFinished removes the error screen only when a reload ends without an error. A JsObject
 * wrapping a WebBridge is registered as the page's JavaScript interface under the name
 * FeedBackAct.
 */
package com.common.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.webview.callback.WebViewHost;
import com.common.webview.callback.WebViewListener;
import com.common.webview.js.JsObject;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.R;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.NetworkUtils;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.LogUtils;
import com.tallara.common.statistic.EventStatistic;

import java.util.HashMap;
import java.util.Map;

public class BaseWebViewActivity extends Activity implements WebViewListener{
	private static final String TAG = "BaseWebViewActivity";
	/** 隐藏顶部导航bar**/
	public static final String HIDE_TITLE_KEY = "hideTitle";
	/** 内容链接 **/
	public static final String URL_KEY = "url";
	/** 标题 **/
	public static final String TITLE_KEY = "title";
	/**
	 * Both are filled from intent extras in readIntentExtras; url may be null, which
	 * loadPageOrShowError treats as a failure.
	 */
	protected String url, pageTitle;
	/**
	 * Set in initPage before the title bar is built, and used to size the title (60%) and the
	 * retry button (53%).
	 */
	private int screenWidth;
	private LinearLayout rootLayout;
	/**
	 * Null until the first loadWebPage call; each call creates a new ContentWebView and a new
	 * container.
	 */
	protected ContentWebView webView;
	private RelativeLayout webContainer;
	protected TextView titleView;
	/**
	 * Holds the current retry screen; removeErrorLayout clears it only when the layout is
	 * attached.
	 */
	private RelativeLayout errorLayout;
	/**标志webview是否被重新加载**/
	protected boolean reloading = false, loadError = false;

	/**
	 * Overwritten from the hideTitle extra; when false no title bar is built and titleView stays
	 * null, which is why later code checks it before use.
	 */
	protected boolean showTitle = true;
	/**
	 * Empty here; the same map is sent with the first load and with every overridden navigation,
	 * so entries must be added before loadWebPage runs.
	 */
	protected Map<String, String> extraHeaders = new HashMap<String, String>();


	/**
	 * Host callbacks for the JavaScript bridge; the methods that touch the UI post their work with
	 * runOnUiThread so they can be called from any thread.
	 */
	public static class WebBridge implements WebViewHost {

		private Activity activity;

		public WebBridge(Activity activity) {
			this.activity = activity;
		}
		
		// 获取JS APP名称
		@Override
		public String getAppName() {
			String appname = CommonUtil.getAppName(activity.getApplicationContext());
			LogUtils.d(TAG, "jsCallMobileGetAppName == " + appname);
			return appname;
		}

		// 显示Toast
		@Override
		public void showToast(final String log) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							activity.getApplicationContext(), 
							log, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void reportEvent(String eventId, String attribute) {
			
			// A null or empty attribute becomes "{}", so the statistic always receives an object
			// string; the count is fixed at 1.
			if (TextUtils.isEmpty(attribute)) {
				attribute = "{}";
			}			
			EventStatistic.onEvent(eventId, attribute, 1);
		}

		// 接收JS退出
		@Override
		public void finishActivity() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			});
		}
	}

	/**
	 * Shared by the back button and the back key: a load still under 100% progress is stopped
	 * first, otherwise history goes back, and the activity closes only when there is no history or
	 * no WebView.
	 */
	private void goBackOrFinish() {
		if (webView != null) {
			if (webView.getProgress() < 100)
				webView.stopLoading();
			else if (webView.canGoBack())
				webView.goBack();
			else
				finish();
		} else {
			finish();
		}
	}

	private void setupRootLayout() {
		rootLayout = new LinearLayout(this);
		rootLayout.setBackgroundColor(Color.rgb(243, 243, 243));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * From API 21 the translucent flags are cleared so the bars draw a white status bar and a
	 * light grey navigation bar; from API 23 the later call replaces all visibility flags with the
	 * light-status-bar flag alone, giving dark icons on white, and below 23 the flags are reset to
	 * 0.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void applySystemBarStyle() {
		int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.WHITE);
			window.setNavigationBarColor(Color.rgb(245, 245, 245));
		}
		if (apiLevel >= Build.VERSION_CODES.M) {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(0);
		}
	}

	/**
	 * readIntentExtras must run before buildTitleBar, because showTitle and pageTitle come from
	 * the intent.
	 */
	private void initPage() {
		applySystemBarStyle();
		setupRootLayout();
		readIntentExtras();
		screenWidth = BaseActivityHelper.getScreenWidth(this);
		if (showTitle) buildTitleBar();
	}

	private void buildTitleBar() {
		ViewGroup.LayoutParams topLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout topLayout = new RelativeLayout(this);
		topLayout.setBackgroundColor(0xFFFFFFFF);
		rootLayout.addView(topLayout, topLayoutParams);

		RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// 左部返回
		ImageView backButton = new ImageView(this);
		backButton.setBackgroundResource(R.drawable.btn_back);
		backButton.setContentDescription(getString(R.string.back));
		topLayout.addView(backButton, backLayoutParams);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBackOrFinish();
			}
		});

		// The title gets 60% of the screen width, e.g. 1080 px gives 648 px; with one line and end
		// ellipsizing, longer titles are cut with an ellipsis.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.6), RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleView = new TextView(this);
		titleView.setText(pageTitle);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(16);
		titleView.setTextColor(Color.BLACK);
		TextPaint textPaint = titleView.getPaint();
		textPaint.setFakeBoldText(true);
		topLayout.addView(titleView, layoutParams);
	}

	private void removeErrorLayout() {
		if (errorLayout != null && errorLayout.getParent() != null) {
			((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
			errorLayout = null;
		}
	}

	protected void loadPageOrShowError() {
		// Three cases show the error page: an empty url, an http or https URL with no network, or
		// loadWebPage failing; because of short-circuiting, loadWebPage runs only when the first
		// two checks pass, and URLs not starting with "http" are tried even offline.
		if (TextUtils.isEmpty(url) || (!NetworkUtils.isNetworkAvailable(this) && url.startsWith("http")) || !loadWebPage(url)) {
			showErrorPage();
		}
	}

	/**
	 * Overridable step called from onCreate; by default it only delegates to loadPageOrShowError.
	 */
	protected void checkAndLoad() {
		loadPageOrShowError();
	}

    @SuppressLint("ResourceType")
	protected void showErrorPage() {
    	LogUtils.d(TAG, "展示失败界面....>" + url);
		errorLayout = new RelativeLayout(this);
		errorLayout.setBackgroundColor(Color.rgb(245, 245, 245));
		// Added after the existing children of the vertical root, so it sits below the title bar
		// and below any web container, which loadWebViewError hides.
		rootLayout.addView(errorLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A zero-size view at the centre anchors the group: the button is placed below it and the
        // image above the button; ids 6, 7 and 8 are used only for these relative rules inside
        // errorLayout.
        View hideView = new View(this);
        hideView.setId(7);
        RelativeLayout.LayoutParams hideParams = new RelativeLayout.LayoutParams(0, 0);
        hideParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        errorLayout.addView(hideView, hideParams);
        
		TextView errorButton = new TextView(this);
		errorButton.setText(getResources().getString(R.string.try_again));
		errorButton.setBackgroundResource(R.drawable.bg_button_reload);
		errorButton.setTextSize(16);
		errorButton.setGravity(Gravity.CENTER);
		errorButton.setTextColor(Color.parseColor("#3875F6"));
		errorButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		errorButton.setId(8);
		
		// The button is 53% of the screen wide with a 4.2:1 ratio, e.g. 1080 px gives 572 px by
		// 136 px.
		int mWidth = (int) (screenWidth * 0.53f);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(mWidth, (int) (mWidth / 4.2f));
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		buttonParams.addRule(RelativeLayout.BELOW, hideView.getId());
		buttonParams.setMargins(0, CommonUtil.dip2px(this, 60), 0, 0);
		errorLayout.addView(errorButton, buttonParams);

		ImageView errorImg = new ImageView(this);
		errorImg.setImageDrawable(getResources().getDrawable(R.drawable.common_ic_net_error2));
		RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		errorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		errorParams.addRule(RelativeLayout.ABOVE, errorButton.getId());
		
		// The negative bottom margin pulls the image 40 px down toward the button.
		errorParams.setMargins(0, 0, 0, -40);
		errorImg.setId(6);
		errorLayout.addView(errorImg, errorParams);
		
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
	}

	protected void readIntentExtras() {
		url = getIntent().getStringExtra(URL_KEY);
		pageTitle = getIntent().getStringExtra(TITLE_KEY);
		showTitle = !getIntent().getBooleanExtra(HIDE_TITLE_KEY, false);
		LogUtils.d(TAG, "mUrl:" + url + ", mTitle:" + pageTitle + ", showTitle:" + showTitle);
	}

	/**
	 * reloading is set and loadError cleared before reloading so onPageFinished can tell a clean
	 * reload; with no WebView yet, a fresh load is tried only with a network and a URL, and its
	 * result is ignored here.
	 */
	protected void retryLoad() {
		LogUtils.d(TAG, "点击刷新....>");
		reloading = true;
		loadError = false;
		// Restores the intent title in case updateTitle changed it during the failed load.
		if (titleView != null) titleView.setText(pageTitle);

		if (webView != null) {
			webView.reload();
		} else if (NetworkUtils.isNetworkAvailable(this) && !TextUtils.isEmpty(url)) {
			loadWebPage(url);
		}
	}

	protected JsObject createJsBridge() {
		return new JsObject(new WebBridge(this));
	}
	
	/**
	 * Each call removes any error screen and adds a new full-size container to the root; it
	 * returns false only when WebView creation throws AndroidRuntimeException, which
	 * loadPageOrShowError turns into the error page.
	 */
	protected boolean loadWebPage(String url) {
		try {
			LogUtils.d(TAG, "开始展示界面....>" + url);
			removeErrorLayout();

			webContainer = new RelativeLayout(this);
			rootLayout.addView(webContainer, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			webView = new ContentWebView(this);
			webView.loadUrl(url, extraHeaders);
			webView.addJavascriptInterface(createJsBridge(), "FeedBackAct");
			webView.setWebViewListener(this);
			webContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// Added after the WebView, so this 80 px strip is drawn over the top of the page.
			ImageView top = new ImageView(this);
			top.setScaleType(ImageView.ScaleType.FIT_XY);
			top.setImageResource(R.drawable.img_top);
			webContainer.addView(top, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 80));
		} catch (AndroidRuntimeException e) {
			LogUtils.d(TAG, "网页创建失败");
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Forces a font scale of 1 so the system font size setting does not change text sizes, e.g.
	 * with a scale of 1.3 a 16 sp title still renders as at scale 1.0; scaledDensity is set to
	 * match density.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		DisplayMetrics metrics = res.getDisplayMetrics();
		if (res != null && config.fontScale != 1) {
			config.fontScale = 1;
			res = createConfigurationContext(config).getResources();
			metrics.scaledDensity = metrics.density * config.fontScale;
		}
		return res;
	}

	/**
	 * Sets loadError so that a pending retry does not remove the error screen in onPageFinished,
	 * hides the web container and adds a new error page.
	 */
	public void loadWebViewError() {
		UserAppHelper.LogD(TAG, "展示网页请求失败");
		loadError = true;
		webContainer.setVisibility(View.GONE);
		showErrorPage();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initPage();
		checkAndLoad();
	}

	@Override
	public void onError() {
		loadWebViewError();
	}

	@Override
	public void showAlert(String message) {
		UserAppHelper.showToast(this, message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back is handled on key up and always consumed; onKeyDown passes every key through.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPageStarted(String url) {
	}

	@Override
	public void onPageFinished(String url) {
		// Acts only after a retry; a normal first load leaves the layout and flags unchanged.
		if (reloading && !loadError) {
			removeErrorLayout();
			if (webContainer != null) webContainer.setVisibility(View.VISIBLE);
			reloading = false;
		}
	}

	/**
	 * The handler is cancelled before the error page is shown, so the page is not loaded.
	 */
	@Override
	public void onSslError(SslErrorHandler handler) {
		// Never proceed over an invalid certificate
		handler.cancel();
		loadWebViewError();
	}

	/**
	 * Every navigation is reloaded in the same view with extraHeaders attached.
	 */
	@Override
	public void overrideUrlLoading(WebView view, String url) {
		view.loadUrl(url, extraHeaders);
	}

	@Override
	public void showFileChooserCallback(ValueCallback<Uri[]> uplodMsg) {

	}

	/**
	 * A null title, or one ending in .html or .htm, counts as empty and falls back to the intent
	 * title when there is one, e.g. "index.html" with pageTitle "Help" shows "Help"; with no
	 * intent title, an empty title is shown.
	 */
	@Override
	public void updateTitle(String title) {
		if (title == null || title.endsWith(".html") || title.endsWith(".htm")) {
			title = "";
		}
		if (!TextUtils.isEmpty(pageTitle) && (title.isEmpty())) {
			if (titleView != null) titleView.setText(pageTitle);
		} else {
			if (titleView != null) titleView.setText(title);
		}
	}
}
