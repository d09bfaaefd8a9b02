/*
 * An in-app browser that loads the URL from the intent into an AdvancedWebView, after copying
 * server-supplied cookies into CookieManager. Navigation goes through the MyWebViewClient
 * listener: the share scheme opens ShareDialog, links carrying an article marker open
 * DetailActivity, .apk links start a download, weixin and alipays links go to the system browser,
 * and all other links load in place. After each page finishes, a script built from string
 * resources is loaded 500 ms later. The registered ParseJavaScriptInterface fills the share fields
 * that share() prefers over the page's own title and URL. File-chooser and Weibo SSO results both
 * come back through onActivityResult.
 */
package com.ixnefen.app.toutiao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.ixnefen.app.sdk.update.UpdateResponse;
import com.ixnefen.app.sdk.update.UtanUpdateAgent;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utanshare.AppKey;
import com.ixnefen.app.sdk.utanshare.ShareParams;
import com.ixnefen.app.sdk.utanshare.ShareSdk;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.dialog.ShareDialog;
import com.ixnefen.app.toutiao.utils.webview.MyWebChromeClient;
import com.ixnefen.app.toutiao.utils.webview.MyWebViewClient;
import com.ixnefen.app.toutiao.utils.webview.MyWebViewDownloadListener;
import com.ixnefen.app.toutiao.utils.webview.ParseJavaScriptInterface;
import com.ixnefen.app.toutiao.utils.webview.WebServerWord;

import im.delight.android.webview.AdvancedWebView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class BrowerActivity extends TopBaseActivity implements View.OnClickListener, ShareDialog.shareListener{

	/**
	 * These hosts are matched by substring anywhere after the first character of the URL; a URL
	 * containing one of them gets a "?" appended by UrlTransformer when it has no query.
	 */
	public static final String[] FILTER_WHITE_HOST = new String[] {".site-a.example","site-b.example","site-c.example" };
	public static final String[] FILTER_BLACK_HOST = new String[] { "" };

	private TextView tvCenter;
	private TextView web_close;
	private LinearLayout btnShare;
	private AdvancedWebView webView;
	private LinearLayout backBtn;
	private ProgressBar pbProgressbar;
	private RelativeLayout rlBackGroup;
	private ImageView iv_share;

	public ShareDialog mShareDialog;

	private MyWebViewClient myWebViewClient;
	private MyWebChromeClient myWebChromeClient;
	private Handler mHandle = new Handler();

	private String url;
	private String title;
	/**
	 * Read from the intent in initData and decides whether the share button is shown and
	 * clickable.
	 */
	private boolean isShare = true;
	/**
	 * Set only by the JavaScript interface callback; when true, share() uses the share fields
	 * below instead of the WebView's title and URL.
	 */
	private boolean isShareFromWeb = false;

	private String shareTitle;
	private String sharePic;
	private String shareContent;
	private String shareUrl;
	private View viewLine;

	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brower);
		// Created first so onActivityResult can always forward Weibo authorisation results to it.
		mSsoHandler = new SsoHandler(this, new AuthInfo(this,
				AppKey.WEIBO_APP_KEY, AppKey.WEIBO_REDIRECT_URL,
				AppKey.SCOPE));
		getBaseContext();
		setPageName("webview");
		initView();
		initWebView();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one used by every file-chooser launch. A cancelled or empty pick
		// still delivers null so the page's pending upload is released, and the field is cleared
		// so the next chooser can register a new callback.
		if (requestCode == 1 && mUploadMessage != null) {
			mUploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
			mUploadMessage = null;
		}
		// Only RESULT_OK results are forwarded to the Weibo handler, whatever their request code.
		if (mSsoHandler != null && resultCode == RESULT_OK) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void initView() {
		tvCenter = findViewById( R.id.tab_bar_text);
		web_close = findViewById( R.id.web_close);
		webView = findViewById( R.id.webView);
		pbProgressbar = findViewById( R.id.pb_progressbar);
		backBtn = findViewById( R.id.tab_bar_back);
		backBtn.setOnClickListener(this);
		btnShare = findViewById(R.id.tab_bar_share);
		iv_share = findViewById( R.id.iv_share);
		btnShare.setOnClickListener(this);
		web_close.setOnClickListener(this);
	}

	private void initData() {
		url = getIntent().getStringExtra("broweractivity_webview_url");
		title = getIntent().getStringExtra("broweractivity_webview_title");
		isShare = getIntent().getBooleanExtra("broweractivity_webview_is_share", true);
		if(isShare){
			iv_share.setVisibility(View.VISIBLE);
			// initView already attached this listener unconditionally, so the false branch must
			// pass null to make the hidden button inert.
			btnShare.setOnClickListener(this);
		}else{
			iv_share.setVisibility(View.GONE);
			btnShare.setOnClickListener(null);
		}
		//webview加载网页
		if(!TextUtils.isEmpty(url)){
			try {
				// Cookies are written before the first load so the first request carries them; a
				// JSONException is only printed and the page still loads.
				setCookie(url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webView.loadUrl(UrlTransformer(url));
		}
	}

	private void initWebView(){
		WebSettings webSettings  = webView.getSettings();//加载网页设置
		// JavaScript must be on for the injected share parser and for ParseJavaScriptInterface to
		// be callable from the page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);	//禁止缩放
		webSettings.setDisplayZoomControls(false); //隐藏webview缩放按钮
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);	//加载图片资源
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		myWebViewClient = new MyWebViewClient();
		myWebChromeClient = new MyWebChromeClient();
		webView.setWebViewClient(myWebViewClient);
		webView.setWebChromeClient(myWebChromeClient);	//主要拦截JavaScript提示窗,还有进度等变化
		//下载的回调
		webView.setDownloadListener(new MyWebViewDownloadListener(BrowerActivity.this));
		setWebListener();

		// Each result overwrites all five share fields together; share() reads them later when the
		// user picks a target.
		ParseJavaScriptInterface javaInterface = new ParseJavaScriptInterface(this, new ParseJavaScriptInterface.ParseJavaScriptListner(){
			@Override
			public void onResult(WebServerWord w) {
				shareTitle = w.getShareTitle();
				shareContent = w.getShareContent();
				sharePic = w.getSharePic();
				shareUrl = w.getShareUrl();
				isShareFromWeb = w.isShareFromWeb();
			}
		});
		webView.addJavascriptInterface(javaInterface, "ParseJavaScriptInterface");

	}

	/**
	 * Returns true only when the URL ends with ".apk". For example, ".../app.apk" passes, but
	 * ".../app.apk?v=1" fails because its last four characters are not ".apk", and the bare string
	 * ".apk" fails the length check.
	 */
	private boolean checkIsApk(String url) {
		boolean bCheckResult = false;
		if(!TextUtils.isEmpty(url)){
			if (url.contains(".apk")) {
				int iUrlLength = url.length();
				if (4 < iUrlLength) {
					String strAffix = url.substring(iUrlLength - 4);
					if(strAffix.equals(".apk")){
							bCheckResult = true;
					}
				}
			}
		}
		return bCheckResult;
	}

	/**
	 * Matches the scheme anywhere in the URL, not only as a prefix, hands the URL to the system
	 * browser and returns true. When isDownload is true it also closes this screen; the call shown
	 * passes false.
	 */
	private Boolean parseScheme(String url, boolean isDownload){
		if(url.contains("weixin://")){
			JumpHelper.openSysBrowser(this, url);
			if(isDownload)
				this.finish();
			return true;
		}else if(url.contains("alipays://")){
			JumpHelper.openSysBrowser(this, url);
			if(isDownload)
				this.finish();
			return true;
		}
		return false;
	}

	/**
	 * Reuses the launching intent, so its other extras travel along. It retargets the intent to
	 * DetailActivity and sets the article key, "lastId" and "from" extras.
	 */
	private void gotoDetailActivityFromWeb(String url){
		Intent intent = getIntent();
		intent.setClass(this, DetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("uniquekey", url);
		intent.putExtra("lastId", "0");
		intent.putExtra("from", "from_detail");
		startActivity(intent);
	}

	private void setWebListener() {
		myWebViewClient.setOnWebInterface(new MyWebViewClient.OnWebViewClientListener() {
			@Override
			public boolean webShouldOverrideUrlLoading(WebView view, String url) {
				// The checks are ordered, and the first match wins. Returning true in every case
				// means the WebView never navigates on its own, so ordinary links are loaded
				// explicitly with view.loadUrl.
				if ("toutiao://share".equals(url)) {
					shareDialog();
				}
				else if(url.indexOf("utantoparticleid") != -1){
					//跳轉原頭條詳情頁
					String[] info = url.split("utantoparticleid");
					L.d("点击跳转原生详情页："+info[0]+"  "+info[1]);
					gotoDetailActivityFromWeb(info[1]);
				}
				else if(checkIsApk(url)){
					//apk下載
					BrowerActivity.this.onBackPressed();
					UpdateResponse ur = new UpdateResponse();
					ur.setAppUpdateUrl(url);
					UtanUpdateAgent.startDownload(getApplicationContext(), ur);
				}
				else if(!parseScheme(url, false))
					view.loadUrl(url);
				return true;
			}
			@Override
			public void webOnPageStarted(WebView view, String url, Bitmap favicon) {
			}
			@Override
			public void webOnPageFinished(WebView view, String url) {

					// Three string resources are joined into one URL and loaded into the current
					// page after 500 ms. Pending posts are cleared in onDestroy so this cannot run
					// after the WebView is destroyed.
					mHandle.postDelayed(new Runnable() {
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
						try{
							webView.loadUrl(getResources().getString(R.string.share_js_parser_prefix) +
									getResources().getString(R.string.share_js_parser_content) +
									getResources().getString(R.string.share_js_parser_suffix));
						}catch(NullPointerException e){
							e.printStackTrace();
						}
						}
					}, 500);
			}
		});

		myWebChromeClient.setOnMyWebChromeClient(new MyWebChromeClient.OnWebChromeClientListener() {
			@Override
			public void onWebProgressChanged(WebView view, int newProgress) {
				 // At 100% the bar is hidden and the title is set. A title from the intent wins.
				 // Otherwise a page title longer than 10 characters is cut to 8 plus "...", so a
				 // 15-character title shows 8 characters followed by "...", while titles of 9 or
				 // 10 characters are shown whole.
				 if (newProgress == 100) {
					 pbProgressbar.setVisibility(View.GONE);
					 if(title == null){
						 String titleString = webView.getTitle();
						 if(titleString != null && titleString.length()>10){
							 // This local variable shadows the title field, so the intent title is
							 // not overwritten.
							 String title = titleString.substring(0,8)+"...";
							 tvCenter.setText(title);
						 }else if(titleString != null){
							 tvCenter.setText(titleString);
						 }
					 }else{
						 tvCenter.setText(title);
					 }
				 	}else {
					 // Any progress below 100 re-shows the bar if a previous page had hidden it.
					 if(pbProgressbar.getVisibility() == View.GONE){
						 pbProgressbar.setVisibility(View.VISIBLE);			}
						pbProgressbar.setProgress(newProgress);
					}
			}

			@Override
			public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg) {
				// All three overloads behave the same: they store the callback, ask only for
				// images whatever acceptType says, and use request code 1, which onActivityResult
				// answers.
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, getString(R.string.tip_webview_open_file_chooser)), 1);
			}

			@Override
			public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, getString(R.string.tip_webview_open_file_chooser)), 1);
			}

			@Override
			public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
											 String capture) {
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, getString(R.string.tip_webview_open_file_chooser)), 1);
			}

			@Override
			public boolean onWebOnJsConfirm(WebView view, String url, String message,
											final JsResult result) {
				// Returning true tells the WebView that the answer will come later through
				// result.confirm() or result.cancel() from the dialog buttons.
				new AlertDialog.Builder(BrowerActivity.this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										result.confirm();
									}
								}).setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						}).create().show();
				return true;
			}

		});

	}

	/**
	 * Holds at most one pending upload callback; a newer chooser request replaces it, and
	 * onActivityResult clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	
	private String UrlTransformer(String weburl){
		String newurl = weburl;
		if(!checkFilterHost(newurl)){
			StringBuffer sb = new StringBuffer();
			sb.append(weburl);
			if(weburl.indexOf("?") <=0 ){
				sb.append("?");
			}
			newurl = sb.toString();
		}
		return newurl;
	}
	

	/**
	 * The black list is checked before the white list, so a black match returns true even if a
	 * white host is also present. A match counts only at an index above 0.
	 */
	private Boolean checkFilterHost(String weburl){
		for(String s:FILTER_BLACK_HOST){
			// indexof 黑名单优先
			int fg = weburl.indexOf(s);
			if(fg > 0){
				return true;
			}
		}
		for(String s:FILTER_WHITE_HOST)	{
			int fg = weburl.indexOf(s);
			if(fg > 0){
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and reveals the close button so the user can leave
		// in one tap; with no history it falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			web_close.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * For each domain that ApiClient supplies, every cookie pair is written as "key=value" and
	 * then persisted, with flush on Lollipop and up or CookieSyncManager on older versions.
	 * Nothing is written when ApiClient returns no WebView entity or an empty domain list.
	 */
	private void setCookie(String loadUrl) throws JSONException {
		List<String> cookieDomains = null;
		Map<String, String> cookieMap = null;
		com.ixnefen.app.sdk.utannet.entity.WebView wv = ApiClient.getInstance().getWebViewCookies();

		if (wv != null) {
			cookieDomains = wv.getCookieDomain();
			if (!cookieDomains.isEmpty()) {
				CookieManager cookieManager = null;
				for (String domain : cookieDomains) {
					cookieMap = wv.getCookies();
					cookieManager = CookieManager.getInstance();
					Set<Map.Entry<String, String>> entry = cookieMap.entrySet();

					Iterator<Map.Entry<String, String>> it = entry.iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> me = it.next();
						String keyMap = me.getKey();
						String value = me.getValue();
						cookieManager.setCookie(domain, keyMap + "=" + value);
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// L版本需要
						cookieManager.flush();
					} else {
						CookieSyncManager.getInstance().sync();
						CookieSyncManager.getInstance().startSync();
					}
					L.d("Cookie:" + cookieManager.getCookie(domain));
					L.d("domain:" + domain);
				}
			}
		}
	}

	/**
	 * Returns the host part of the URL. When parsing fails, the input is returned unchanged.
	 */
	private String getUrlKey(String url) {
		URI uri = null;
		try {
			uri = new URI(url);
			url = uri.getHost();
		} catch (URISyntaxException e) {
		}
		return url;
	}

	/**
	 * A new dialog is built on every call with this activity as its listener. It receives the URL
	 * from the intent, not the page currently shown.
	 */
	private void shareDialog(){
		mShareDialog = new ShareDialog(BrowerActivity.this);
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareDialog.setShareListener(this);
		mShareDialog.setUrl(url);
		mShareDialog.show();
	}

	private void dissShareDialog() {
		if (mShareDialog != null && mShareDialog.isShowing()) {
			mShareDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Back goes one step back in history when possible, showing the close button, and
		// otherwise closes the screen; the close button always finishes.
		if(v.getId() == R.id.tab_bar_back){
			if(webView.canGoBack()){
				web_close.setVisibility(View.VISIBLE);
				webView.goBack();
			}else{
				this.finish();
			}
		}else if(v.getId() == R.id.tab_bar_share){
			shareDialog();
		}else if(v.getId() == R.id.web_close){
			this.finish();
		}
	}

	@Override
	public void share(String type) {
		ShareParams shareParams = new ShareParams();
		// The web-supplied fields are used only after the page script reported them. Otherwise the
		// page title serves as both title and content, alongside the bundled logo and the current
		// URL.
		if(isShareFromWeb){
			shareParams.setTitle(shareTitle);
			shareParams.setContent(shareContent);
			shareParams.setPic(sharePic);
			shareParams.setUrl(shareUrl);
		}else{
			shareParams.setTitle(webView.getTitle());
			shareParams.setContent(webView.getTitle());
			shareParams.setDrawableId(R.drawable.logo_share);
			shareParams.setUrl(webView.getUrl());
		}
		shareParams.setWhichShare(type);
		shareParams.setMode(WXMediaMessage.IMediaObject.TYPE_URL);
		// The Weibo handler is passed along so a Weibo share can authorise through it; the dialog
		// is dismissed once the share is handed off.
		ShareSdk.share(this, shareParams, ToutiaoApp.api,mSsoHandler);
		dissShareDialog();
	}

	@Override
	public void toArticleModification() {

	}

	@Override
	public void toArticleDelete() {

	}

	@Override
	public void toArticleRecommend() {

	}

	@Override
	public void toArticlePush() {

	}

	@Override
	public void toSetArticleState() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the activity lifecycle so the WebView pauses and resumes with the screen.
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending delayed script loads are removed before the WebView is destroyed, so none runs
		// against a destroyed view.
		mHandle.removeCallbacksAndMessages(null);
		webView.destroy();
		super.onDestroy();
	}
}
