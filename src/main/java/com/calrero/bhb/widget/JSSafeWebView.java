/*
 * WebView that passes a login name through a downloaded script and hands the script's output back
 * through SafeJSCallback. getSafeResult stores the callback and name and loads a bundled page.
 * When that page finishes, getJSContent fetches the script once per view, appends a getEncryptData
 * function, loads it and calls it with the encoded name. The output comes back through the tongdao
 * interface into callbackFromH5, and failures along the way report onFailed when a callback is
 * set.
 */
package com.calrero.bhb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.R;
import com.calrero.bhb.listener.SafeJSCallback;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONObject;

public class JSSafeWebView extends WebView {
	public Context mContext;
	private String jsVersion;
	private String userLogin;
	private SafeJSCallback safeJSCallback;

	final String digits = "0123456789ABCDEF";
	
	public JSSafeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public JSSafeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JSSafeWebView(Context context) {
		super(context);
		init(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(Context context) {
		mContext = context;
		getSettings().setJavaScriptEnabled(true);//加载js必须设置true
		getSettings().setDomStorageEnabled(true);
		setWebChromeClient(new WebChromeClient());
		getSettings().setPluginState(WebSettings.PluginState.ON);
		getSettings().setSupportZoom(false);//不支持缩放
		getSettings().setBuiltInZoomControls(false);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.setWebViewClient(new BridgeWebViewClient());
		
		// Exposes this view's @JavascriptInterface methods to page script as window.tongdao, which
		// the appended getEncryptData calls.
		addJavascriptInterface(this, "tongdao");
		getSettings().setDefaultTextEncodingName("UTF-8");
	}
	
	@JavascriptInterface
	public void callbackFromH5(final String message) {
		// Each key of the JSON object becomes one onSuccess call carrying jsVersion; an empty
		// object produces no callback, and any parse or read error goes to onFailed instead.
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(message);
			Iterator<?> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = jsonObject.getString(key);
				if (safeJSCallback != null)
					safeJSCallback.onSuccess(key, value, jsVersion);
			}
		} catch (Exception e) {
			if (safeJSCallback != null)
				safeJSCallback.onFailed();
		}
	}

	/**
	 * 在指定的webview中执行一段js代码
	 */
	public void webViewLoadLocalJs(final WebView webView, String jsContent) {
		// Runs the script in the given WebView by loading it as a javascript: URL.
		String head = "javascript:";// loadUrl()加载js代码的固定写法
		String result = head + jsContent;
		webView.loadUrl(result);
	}

	public void getJSContent(final WebView view) {
		Object isAdded = view.getTag(R.id.js_safe_getcontent);
		// The view tag marks the script as already requested, so later onPageFinished calls on the
		// same view return without a second fetch.
		if (isAdded == null || !(isAdded instanceof String) || !"true".equals(String.valueOf(isAdded))) {
			view.setTag(R.id.js_safe_getcontent, "true");
		} else {
			return;
		}
		new NetOperate<JSResult>(mContext).url(LPHttpApi.API_PASSPORT + "/appbh/gdj.json")
    	.callBack(new NetOperate.SimpleRequestCallBack<JSResult>() {
    		@Override
    		public void onResponse(JSResult result) {
    			boolean handleStatus = Utiles.handleStatus(mContext, result);
    			if (!handleStatus) {
    				if (safeJSCallback != null)
    					safeJSCallback.onFailed();	
    				return;
    			}
					// Kept in the field so callbackFromH5 can pass it along with each result
					// field.
					jsVersion = result.data.v;
					String jstring = new String(result.data.c);
    				jstring += "function getEncryptData(param) {\n    var result = encryptData(param);\n    result = JSON.stringify(result);\n    window.tongdao.callbackFromH5(result);\n}";
					String loginName = userLogin;
					// Above API 18 the script text is encoded and the login name encoded twice; on
					// older versions only the name is encoded, once.
					if(Build.VERSION.SDK_INT > 18){
						jstring = encode(jstring);
						loginName = encode(encode(loginName));
					}else{
						loginName = encode(loginName);
					}
					if (!TextUtils.isEmpty(jstring)) {
						webViewLoadLocalJs(view, jstring);
						// The call is issued on this view after the script load was issued on the
						// given view; its output returns through callbackFromH5.
						String lastStr = "javascript:getEncryptData('" + loginName + "')";
						loadUrl(lastStr);
					} else {
						if (safeJSCallback != null)
							safeJSCallback.onFailed();
					}
    		}

			@Override
			public void onErrorResponse(HttpErrorProxy error) {
				LPAlert.showToast(error.getMessage());
				if (safeJSCallback != null)
					safeJSCallback.onFailed();
			}
		 }, JSResult.class)
		.reqTimeout(20000).doRequest();
	}
	
	/**
	 * Starts the flow: the callback and name set here are read later, when the page finishes
	 * loading and the request returns.
	 */
	public void getSafeResult(String usrNm, SafeJSCallback callback) {
		safeJSCallback = callback;
		userLogin = usrNm;
		String url = "file:///android_asset/safejs.html";
		loadUrl(url);
	}

	private final class BridgeWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {// 加载完成
			super.onPageFinished(view, url);
			getJSContent(view);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {// 开始加载
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		// handle ssl exception
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load instead of proceeding.
			handler.cancel();
		}
	}

	/**
	 * Letters, digits and .-*_ are copied; each other character becomes a percent sign plus two
	 * uppercase hex digits per byte of its default-charset encoding, so a space becomes %20.
	 */
	public String encode(String s) {
		StringBuilder sbuf = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z') || ('0' <= c && c <= '9')
					|| ".-*_".indexOf(c) > -1) {
				sbuf.append(c);
			} else {
				byte ba[] = (new String(new char[] { c })).getBytes();
				for (int j = 0; j < ba.length; j++) {
					sbuf.append("%");
					char ch = digits.charAt((ba[j] & 0xf0) >> 4);
					sbuf.append(ch);
					ch = digits.charAt(ba[j] & 0xf);
					sbuf.append(ch);
				}
			}
		}
		return sbuf.toString();
	}
}
