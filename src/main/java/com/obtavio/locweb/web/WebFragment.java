/*
 * Hosts a WebView page whose address arrives as a JSON argument, and links that page to the rest
 * of the app. getInstance stores the JSON under "param". initView finds the views and sets up the
 * WebView with two script interfaces and the chrome and page clients. initData then parses the
 * JSON into a WebBean, makes a relative URL absolute and posts the load. File-chooser callbacks
 * wait in fields, filled through the setters, until onActivityResult answers them; it also
 * forwards contact and image results to JsCallBcak, while the bean's canback value decides key
 * handling.
 */
package com.obtavio.locweb.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.FileUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.obtavio.locweb.R;
import com.google.gson.Gson;

import java.io.File;

public class WebFragment extends BaseFragment {

    WebView mWebview;
    Button mBaseLoadingFailedRefresh;
    LinearLayout mBaseLoadingFailedLayout;
    private WebBean webBean;
    private JavaScriptinterface mJavaScriptinterface;
    /**
     * Pending single-URI chooser callback; a request-code 1003 result answers it and then clears
     * it, so it is answered only once.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending URI-array chooser callback; a request-code 1002 result answers it, with null when
     * nothing usable came back, and then clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * URI string of a photo file, used as the chooser result when the returned intent carries no
     * data.
     */
    private String mCameraPhotoPath = null;

    /**
     * Reused by saveState, which clears it before each snapshot so entries from an older history
     * never mix with the new one.
     */
    private Bundle savedState = new Bundle();

    /**
     * Address last built by initData; it stays about:blank when the argument has no URL.
     */
    private String mPath = "about:blank";

    @Override
    public void dataRefresh(DataRefreshEvent event) {

    }

    /**
     * The serialized WebBean JSON is stored in the arguments bundle, so initData can read it back
     * under the same "param" key even after the fragment is recreated.
     */
    public static WebFragment getInstance(String param) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.locweb_activity_web_web;
    }

    @Override
    public void initView(View view) {
        mWebview = (WebView) view.findViewById(R.id.webview);
        mBaseLoadingFailedRefresh = (Button) view.findViewById(R.id.base_loading_failed_refresh);
        mBaseLoadingFailedLayout = (LinearLayout) view.findViewById(R.id.base_loading_failed_layout);
        // initData uses mWebview, so this setup has to run first; settings and interfaces are then
        // in place before the first load.
        initWebView();
    }
    @Override
    public void initData() {
        String param = getArguments().getString("param");
        Gson gson = new Gson();
        webBean = gson.fromJson(param, WebBean.class);
        // A null bean or an empty URL only shows a toast and leaves nothing loaded; malformed JSON
        // makes Gson throw, and nothing here catches that.
        if (webBean == null || TextUtils.isEmpty(webBean.getUrl())){
            ToastUtils.showDef(getActivity(),"地址不能为空");
            return;
        }
        mPath = webBean.getUrl();
        // Example: url "/news/1.html" becomes BaseConfig.GetHost() + "/news/1.html", while
        // anything starting with "http", including "https", is used unchanged.
        if (!mPath.startsWith("http")) {
            mPath = BaseConfig.GetHost() + mPath;
        }
        loadUrl(mPath);
    }

    private void loadUrl(final String url) {
        // Posting queues the load on the WebView's UI-thread queue instead of starting it inline.
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                mWebview.loadUrl(url);
            }
        });
    }

    private void reLoadUrl(final String url) {
        mWebview.loadUrl("about:blank");
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                mWebview.loadUrl(url);
            }
        });

    }

    private void initWebView() {
        mBaseLoadingFailedRefresh.setOnClickListener(this);
        // The page reaches the same interface class under two script names: "native" uses the
        // instance kept in mJavaScriptinterface, and the second name gets its own separate
        // instance.
        mJavaScriptinterface = new JavaScriptinterface(this, mWebview);
        mWebview.addJavascriptInterface(mJavaScriptinterface, "native");
        mWebview.addJavascriptInterface(new JavaScriptinterface(this, mWebview), "uexWeiXin");
        // A static switch that affects every WebView in the process, so the whole document can be
        // drawn and not only the visible part.
        WebView.enableSlowWholeDocumentDraw();
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 9 = 9,437,184 bytes, that is 9 MB.
        settings.setAppCacheMaxSize(1024 * 1024 * 9);
        // Pages are fetched from the network rather than the HTTP cache, while DOM storage stays
        // enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The version check is required because setMixedContentMode exists only from Lollipop
            // onward.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setTextZoom(100);
        mWebview.setWebChromeClient(new BWebChromeClient(this));
        mWebview.setWebViewClient(new BWebViewClient(this));
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.base_loading_failed_refresh) {
            // The failure layout is hidden first, then the current page reloads; this repeats the
            // last request rather than rerunning initData.
            mBaseLoadingFailedLayout.setVisibility(View.GONE);
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    mWebview.reload();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mWebview != null) {
            saveState();
        }
    }

    /**
     * The WebView is paused around the snapshot and then resumed, and the result is kept in
     * savedState.
     */
    public void saveState() {
        if (mWebview == null) {
            return;
        }
        mWebview.onPause();
        savedState.clear();
        mWebview.saveState(savedState);
        mWebview.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // "CANNOT" consumes every key, "CANBACK" steps back through page history while any exists,
        // and any other value, an empty value, or CANBACK with no history falls through to the
        // base handling.
        if (webBean != null && !TextUtils.isEmpty(webBean.getCanback())){
            if ("CANNOT".equals(webBean.getCanback())){
                return true;
            }else if ("CANBACK".equals(webBean.getCanback())){
                if (mWebview != null && mWebview.canGoBack()) {
                    mWebview.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // For request 1003, a returned data URI takes priority, otherwise the stored photo
            // path is used; either one goes through FileUtils.handleFile and is handed back as a
            // file URI for the file it returns.
            if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
                if (null == mUploadMessage) {
                    return;
                }
                Uri result = intent == null ? null : intent.getData();

                if (result != null) {
                    File outFile = new File(result.getPath());
                    File localFile = FileUtils.handleFile(getActivity(), outFile);
                    Uri uri = Uri.fromFile(localFile);
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;

                } else {
                    String mCameraPhotoPath1 = getmCameraPhotoPath();
                    // With no data and no photo path, answering null tells the page that nothing
                    // was chosen.
                    if (null == mCameraPhotoPath1) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                        return;
                    }
                    Uri imageUri = Uri.parse(mCameraPhotoPath1);
                    File outFile = new File(imageUri.getPath());
                    File localFile = FileUtils.handleFile(getActivity(), outFile);
                    Uri uri = Uri.fromFile(localFile);
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }
                super.onActivityResult(requestCode, resultCode, intent);

            } else if (requestCode == 1003 && mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else if (requestCode == 1002 && mFilePathCallback != null) {
                // Stays null when the result is not OK or carries nothing, which reports no
                // selection; otherwise it holds exactly one URI.
                Uri[] results = null;

                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null) {
                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
                super.onActivityResult(requestCode, resultCode, intent);

            } else if (requestCode == 8008 && resultCode == 8009) {
                // The custom code pairs 8008/8009 and 8005/8004 pass the intent to JsCallBcak
                // together with the WebView.
                JsCallBcak.chooseContactCallback(mWebview, intent);
                super.onActivityResult(requestCode, resultCode, intent);
                return;

            } else if (requestCode == 8005 && resultCode == 8004) {
                JsCallBcak.getNewImageCallback(mWebview, intent);
                super.onActivityResult(requestCode, resultCode, intent);
                return;

            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }

        } catch (Exception e) {
            // Any exception, including one from file handling, is printed and swallowed here, so
            // it never reaches the framework.
            e.printStackTrace();
        }
    }

    /**
     * These setters are how the shown code fills the pending callbacks and the photo path that
     * onActivityResult later uses up.
     */
    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri[]> getmFilePathCallback() {
        return mFilePathCallback;
    }

    public void setmFilePathCallback(ValueCallback<Uri[]> mFilePathCallback) {
        this.mFilePathCallback = mFilePathCallback;
    }

    public String getmCameraPhotoPath() {
        return mCameraPhotoPath;
    }

    public void setmCameraPhotoPath(String mCameraPhotoPath) {
        this.mCameraPhotoPath = mCameraPhotoPath;
    }
}
