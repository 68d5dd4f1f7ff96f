/*
 * Serves pages for WebConfig.SERVER_HOST from a local copy. Navigations to that host are rewritten
 * to a localhost URL on SERVER_PORT. Resource requests for that host are answered from files under
 * LocalWebService.getLocalPath(), using the static extension-to-MIME table. Images missing locally
 * are handed to a background download. mFirstView lets only the first navigation after a finished
 * page be rewritten, and mPresentUrl records the latest started or finished URL for getPresentUrl.
 */
package com.obtavio.locweb.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.download.DownLoadImageService;
import com.obtavio.locweb.LocalWebService;
import com.obtavio.locweb.LocalWebUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class BWebViewClient extends WebViewClient {
    /**
     * Maps a lowercase extension without its dot to a MIME type; filled once by the static block
     * and read by shouldInterceptRequest.
     */
    public static Hashtable theMimeTypes = new Hashtable();


    static {
        // Tokens come in pairs, extension then type, and each loop step consumes two, so the list
        // must keep an even token count.
        StringTokenizer st = new StringTokenizer(
                "css        text/css " +
                        "htm        text/html " +
                        "html       text/html " +
                        "xml        text/xml " +
                        "txt        text/plain " +
                        "asc        text/plain " +
                        "gif        image/gif " +
                        "jpg        image/jpeg " +
                        "jpeg       image/jpeg " +
                        "png        image/png " +
                        "mp3        audio/mpeg " +
                        "m3u        audio/mpeg-url " +
                        "mp4        video/mp4 " +
                        "ogv        video/ogg " +
                        "flv        video/x-flv " +
                        "mov        video/quicktime " +
                        "swf        application/x-shockwave-flash " +
                        "js         application/javascript " +
                        "pdf        application/pdf " +
                        "doc        application/msword " +
                        "ogg        application/x-ogg " +
                        "zip        application/octet-stream " +
                        "exe        application/octet-stream " +
                        "class      application/octet-stream ");
        while (st.hasMoreTokens())
            theMimeTypes.put(st.nextToken(), st.nextToken());
    }


    private WebFragment mWebFragment;
    /**
     * Set once a navigation is handled and cleared in onPageFinished, so the localhost load issued
     * by a rewrite is not rewritten again.
     */
    private boolean mFirstView = false;
    private String mPresentUrl = "";

    public BWebViewClient(WebFragment mWebFragment) {
        this.mWebFragment = mWebFragment;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /**
     * Every certificate error cancels the load, so such pages never display.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // This default is returned whenever the request is not served locally.
        WebResourceResponse response = super.shouldInterceptRequest(view, request);
        String url = request.getUrl().toString();
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(uri.getHost()) || !uri.getHost().equals(WebConfig.SERVER_HOST)) {
                return response;
            }
            if (TextUtils.isEmpty(scheme) || scheme.toLowerCase().equals("blob")) {
                return response;
            }
            String pathTemp = "";
            if (TextUtils.isEmpty(request.getUrl().getPath())) {
                pathTemp = "";
            } else {
                pathTemp = request.getUrl().getPath();
            }
            // The extension is the text after the last dot; for example, "/app/main.JS" gives "js"
            // → application/javascript. A path with no dot yields the whole path, which matches
            // nothing and falls back to application/octet-stream.
            String path = pathTemp.substring(pathTemp.lastIndexOf(".") + 1);
            String mime = (String) theMimeTypes.get(path.toLowerCase());
            if (mime == null)
                mime = "application/octet-stream";
            // Drops the leading slash and appends the rest to the local root, so the root must end
            // with a separator. An empty path throws here and ends in the default response.
            File file = new File(LocalWebService.getLocalPath() + pathTemp.substring(1));
            // Only files that LocalWebUtils.isWithinOutPath accepts for the local root are served;
            // anything else gets the default response.
            if (!LocalWebUtils.isWithinOutPath(LocalWebService.getLocalPath(), file)) {
                return response;
            }
            if (file.exists()) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    // The open stream is handed to the response and is not closed here.
                    response = new WebResourceResponse(mime, "UTF-8", fileInputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // This request still gets the default response; the download is given the same
                // local path that later requests check. The extension test matches only the listed
                // cases, so ".Jpg" is not matched.
                if (url.endsWith(".jpg") || url.endsWith(".png")
                        || url.endsWith(".JPG") || url.endsWith(".PNG")
                        || url.endsWith(".JPEG") || url.endsWith(".jpeg")) {
                    LogUtils.i("开始下载图片：" + url);
                    // Runs on a new thread so the intercept callback, which must return a
                    // response, is not held up by the download.
                    new Thread(new DownLoadImageService(mWebFragment.getActivity(), url, LocalWebService.getLocalPath() + pathTemp.substring(1))).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            mPresentUrl = url;
            LogUtils.d("页面结束加载:" + url);
            super.onPageFinished(view, url);
            // Re-arms the one-time rewrite for the next navigation.
            mFirstView = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After every page finish, pads the page below the status bar.
        JsCallBcak.setPaddingTop(mWebFragment.mWebview);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.d(String.format("%s页面开始加载:%s", mFirstView ? "首个" : "", url));
        mPresentUrl = url;
        if (!mFirstView) {
            mFirstView = true;
            Uri uri = Uri.parse(url);
            if (WebConfig.SERVER_HOST.equals(uri.getHost())) {
                String opitons = url;
                int pos = opitons.indexOf("#");
                if (pos >= 0) {
                    opitons = opitons.substring(pos);
                } else {
                    opitons = "";
                }
                // The log shows SERVER_PATH, but the URL actually built uses the request's own
                // path.
                LogUtils.d("变更域名为：" + "http://localhost:" + WebConfig.SERVER_PORT + WebConfig.SERVER_PATH);
                url = "http://localhost:" + WebConfig.SERVER_PORT + uri.getPath();
                if (!url.contains("#")) {
                    url += opitons;
                }
                // 加载制定的url
                view.loadUrl(url);
                // Returns without calling super, so the start of the original URL is not passed to
                // the base client.
                return;
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.d("enter WebView shouldOverrideUrlLoading:" + url);
        // Dial links are handed to whatever handles tel: and are never loaded in the WebView.
        if (url.startsWith("tel:")) {
            LogUtils.d("enter WebView shouldOverrideUrlLoading tel:" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mWebFragment.startActivity(intent);
            return true;
        } else if (url.contains("weixin://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mWebFragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            LogUtils.d("enter WebView shouldOverrideUrlLoading not tel");
            // Same rewrite as in onPageStarted, done at navigation time; returning true cancels
            // the original load in favour of the localhost one.
            if (!mFirstView) {
                LogUtils.d("enter shouldOverrideUrlLoading !mFirstView " + url);
                mFirstView = true;
                Uri uri = Uri.parse(url);
                if (WebConfig.SERVER_HOST.equals(uri.getHost())) {
                    String opitons = url;
                    int pos = opitons.indexOf("#");
                    if (pos >= 0) {
                        opitons = opitons.substring(pos);
                    } else {
                        opitons = "";
                    }
                    LogUtils.d("enter onPageStarted change host to localhost:" + WebConfig.SERVER_PORT);
                    url = "http://localhost:" + WebConfig.SERVER_PORT + uri.getPath();
                    if (!url.contains("#")) {
                        url += opitons;
                    }
                    LogUtils.d("enter onPageStarted change url:" + url);
                    // 加载制定的url
                    view.loadUrl(url);
                    return true;
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        //错误码
        LogUtils.d(errorCode + "---" + description + "_______" + failingUrl);
        // Shows the fragment's failure layout; nothing in this class hides it again.
        mWebFragment.mBaseLoadingFailedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The latest URL seen by onPageStarted or onPageFinished, which can be the pre-rewrite URL.
     */
    public String getPresentUrl() {
        return mPresentUrl;
    }
}
