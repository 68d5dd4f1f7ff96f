/*
 * Holds one shared OkHttp client and static helpers that send requests on behalf of a
 * BaseFragment. post and uploadFile resolve a relative path against BaseConfig.GetHost(). They
 * wrap the caller's JSON through initParam, which adds a header with version, userid and token,
 * send it as the multipart field "jsonStr", tag the request with the fragment's class name and
 * pass it to enqueue. enqueue checks connectivity before handing the call to OkHttp. get downloads
 * a file through AsyncFileCallBack, and cancelCall cancels queued and running calls whose tag
 * matches. Cookies are persisted through PersistentCookieStore and attached only while the user is
 * logged in.
 */
package com.obtavio.basic.api;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtavio.basic.BaseApplication;
import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.entity.Header;
import com.obtavio.basic.eventbus.ErrorRefreshEvent;
import com.obtavio.basic.utils.DeviceUtil;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.NetUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class BaseApiClient {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every request, with 10 s connect, 30 s write and 15 s read timeouts.
     */
    public static final OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .cookieJar(new CookieJar() {

                // Created when the client is built during class initialisation, so
                // BaseApplication.getInstance() must already be available the first time
                // BaseApiClient is touched.
                private PersistentCookieStore cookieStore = new PersistentCookieStore(BaseApplication.getInstance());
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // Every cookie in a response is stored under the response URL.
                    if (cookies != null && cookies.size() > 0) {
                        for (Cookie item : cookies) {
                            cookieStore.add(url, item);
                        }
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = new ArrayList<>();
                    if(!PrefUtils.getInstance(BaseApplication.getInstance()).getIsLogin()){
                        return cookies;
                    }
                    List<Cookie> cookieList = cookieStore.get(url);
                    try{
                        if (!TextUtils.isEmpty(BaseApplication.getInstance().getCookie())) {
                            cookieList.add(Cookie.parse(url, BaseApplication.getInstance().getCookie()));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    return cookieList;
                }
            })
            .build();

    /**
     * A null activity returns silently with no callback. Without a network the request
     * is never sent. Instead the caller gets HTTP_NET_ERROR and an event tagged with className.
     */
    public static <T> void enqueue(Activity activity, Request request, AsyncCallBack<T> asyncCallBack, String className) {
        if(activity == null)
            return;
        if (NetUtils.getNetStatus(activity) == NetUtils.NET_NONE) {
            //无网络连接
            ToastUtils.showDef(activity,"连接似乎有问题，请检查网络");
            asyncCallBack.getCallback().sendFailMessage(AsyncCallBack.HTTP_NET_ERROR, AsyncCallBack.initErrorCodes().get(AsyncCallBack.HTTP_NET_ERROR));
            EventBus.getDefault().post(new ErrorRefreshEvent(AsyncCallBack.HTTP_NET_ERROR, AsyncCallBack.initErrorCodes().get(AsyncCallBack.HTTP_NET_ERROR), className));
        } else {
            // OkHttp runs the call on its dispatcher threads, so AsyncCallBack's methods are
            // invoked off the main thread.
            client.newCall(request).enqueue(asyncCallBack);
        }
    }
    /**
     * Same network check and failure reporting as the overload above, for file downloads.
     */
    public static <T> void enqueue(Activity activity, Request request, AsyncFileCallBack<T> asyncCallBack, String className) {
        if(activity == null)
            return;
        if (NetUtils.getNetStatus(activity) == NetUtils.NET_NONE) {
            //无网络连接
            ToastUtils.showDef(activity,"连接似乎有问题，请检查网络");
            asyncCallBack.getCallback().sendFailMessage(AsyncCallBack.HTTP_NET_ERROR, AsyncCallBack.initErrorCodes().get(AsyncCallBack.HTTP_NET_ERROR));
            EventBus.getDefault().post(new ErrorRefreshEvent(AsyncCallBack.HTTP_NET_ERROR,AsyncCallBack.initErrorCodes().get(AsyncCallBack.HTTP_NET_ERROR), className));
        } else {
            client.newCall(request).enqueue(asyncCallBack);
        }
    }

    /**
     * Serialises dto with a fresh Gson and continues with the JSON overload.
     */
    public static <T> void post(BaseFragment fragment, String urlSuffix, Object dto, Class clazz, CallBack<T> callBack) {
        String json = new Gson().toJson(dto);
        post(fragment, urlSuffix, json, clazz, callBack);
    }

    public static <T> void post(BaseFragment fragment, String urlSuffix, String json, Class clazz, CallBack<T> callBack) {
        // The fragment's class name becomes the callback tag, which is also used as the request
        // tag so cancelCall can find it.
        AsyncCallBack<T> asyncCallBack = new AsyncCallBack<>(fragment.getActivity(),callBack, clazz, fragment.getClassName());
        // An empty path only shows a toast; the callback is never notified.
        if (TextUtils.isEmpty(urlSuffix)) {
            Toast.makeText(fragment.getContext(), "请求iCode未配置，配置后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Anything not starting with "http" is treated as a path: "/v1/version/findVersions"
        // becomes GetHost() plus that path, while full http or https URLs are kept as given.
        if (!urlSuffix.startsWith("http")) {
            urlSuffix = BaseConfig.GetHost() + urlSuffix;
        }

        // The server receives the whole payload as one form field named "jsonStr" instead of a
        // JSON body.
        String param = initParam(fragment, json);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("jsonStr", param)
                .build();
        LogUtils.d(urlSuffix);

        Request request = new Request.Builder()
                .tag(asyncCallBack.getTag())//加入tag，方便取消
                .url(urlSuffix)
                .post(requestBody)
                .build();

        enqueue(fragment.getActivity(),request, asyncCallBack, fragment.getClassName());
    }

    public static <T> void uploadFile(BaseFragment fragment, String urlSuffix, String json, ArrayList<String> filePaths, Class clazz, CallBack<T> callBack) {
        AsyncCallBack<T> asyncCallBack = new AsyncCallBack<>(fragment.getActivity(),callBack, clazz, fragment.getClassName());
        if (TextUtils.isEmpty(urlSuffix)) {
            ToastUtils.showError(fragment.getActivity(), "请求iCode为配置，配置后重试");
            return;
        }
        if (!urlSuffix.startsWith("http")) {
            urlSuffix = BaseConfig.GetHost() + urlSuffix;
        }

        String param = initParam(fragment, json);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("jsonStr", param);
        // Each path becomes its own part named "file", carrying the file's name.
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            builder.addFormDataPart("file",file.getName(),RequestBody.create(MultipartBody.FORM,file));
        }

        LogUtils.d(urlSuffix);
        LogUtils.d(new Gson().toJson(filePaths));

        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .tag(asyncCallBack.getTag())//加入tag，方便取消
                .url(urlSuffix)
                .addHeader("Accept-Charset", "UTF-8")
                .post(body)
                .build();

        enqueue(fragment.getActivity(),request, asyncCallBack, fragment.getClassName());
    }


    /**
     * json must be a JSON object. Gson reads it into a Map, so numbers come back as Double:
     * {"page":1} is sent as {"page":1.0,"header":{...}}. An existing "header" key is overwritten.
     */
    public static String initParam(BaseFragment fragment, String json) {
        Gson gson = new Gson();
        Map<String, Object> map = gson.fromJson(json, Map.class);
        Header header = new Header();
        header.setVersion(DeviceUtil.getVersionName(fragment.getActivity()));
        // Without stored user info, the literal strings "userid" and "token" are sent.
        if(PrefUtils.getInstance(fragment.getActivity()).getUserInfo()!=null){
            header.setUserid(PrefUtils.getInstance(fragment.getActivity()).getUserInfo().getUserid());
            header.setToken(PrefUtils.getInstance(fragment.getActivity()).getUserInfo().getToken());
        }else{
            header.setUserid("userid");
            header.setToken("token");
        }

        map.put("header", header);
        return gson.toJson(map);
    }

    /**
     * The request carries no tag, so cancelCall cannot match it; className only labels error
     * events and the callback.
     */
    public static <T> void get(BaseFragment fragment, String urlSuffix, String name, Class clazz, CallBack<T> callBack, String className) {
        AsyncFileCallBack<T> asyncCallBack = new AsyncFileCallBack<>(fragment.getActivity(), className, name, callBack, clazz);
        Request request = new Request.Builder()
                .url(urlSuffix)
                .build();
        enqueue(fragment.getActivity(), request, asyncCallBack, className);
    }

    /**
     * Cancels every queued and running call whose request tag equals tag, such as a fragment's
     * class name; a null tag does nothing.
     */
    public static void cancelCall(Object tag) {
        if (client == null || tag == null) {
            return;
        }

        synchronized (client.dispatcher().getClass()) {
            for (Call call : client.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : client.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }

    }
}
