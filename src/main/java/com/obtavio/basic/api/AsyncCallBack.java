/*
 * Adapts OkHttp's asynchronous Callback to the app's CallBack, so each response ends up as a
 * success message or a failure with a string code and message. When the requested type is String,
 * the raw body goes straight to the callback. Otherwise the body is parsed twice with GsonUtils:
 * once as Result to read code and message, and once as clazz for the payload. Most failures also
 * post an ErrorRefreshEvent carrying tag on the default EventBus, so screens can react by tag. A
 * server code of "-99" posts a logout DataRefreshEvent instead, and a null context drops the call
 * without any message.
 */
package com.obtavio.basic.api;

import android.content.Context;
import android.text.TextUtils;

import com.obtavio.basic.entity.Result;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.eventbus.ErrorRefreshEvent;
import com.obtavio.basic.utils.GsonUtils;
import com.obtavio.basic.utils.LogUtils;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AsyncCallBack<T> implements Callback {
    /**
     * Codes are strings because they are compared with the code field of the parsed Result; 10001
     * to 10003 are codes assigned locally for failures detected in this class.
     */
    public static final String HTTP_SUCCESS = "200";
    public static final String HTTP_PARSER_ERROR = "10001";
    public static final String HTTP_IO_ERROR = "10002";
    public static final String HTTP_NET_ERROR = "10003";
    public static final String HTTP_TOKEN_ERROR = "403";
    private CallBack<T> callback;
    private Context context;
    private String tag;
    private Class<T> clazz;
    /**
     * Builds a new map on every call, pairing each code with the user-facing message sent
     * alongside it; each failure path looks up exactly one entry.
     */
    public static HashMap<String,String> initErrorCodes(){
        HashMap<String,String> errorCode = new HashMap<>();
        errorCode.put(HTTP_SUCCESS,"成功");
        errorCode.put(HTTP_IO_ERROR,"服务器繁忙，确保网络通畅后重试");
        errorCode.put(HTTP_PARSER_ERROR,"数据解析失败，工程师努力解决中");
        errorCode.put(HTTP_NET_ERROR,"连接似乎有问题，请检查网络");
        errorCode.put(HTTP_TOKEN_ERROR,"用户信息失效，请重新登录");
        return errorCode;
    }

    /**
     * Leaves every field null, so callback, clazz, tag and context have to be set through the
     * setters before this object is handed to OkHttp.
     */
    public AsyncCallBack() {

    }

    public AsyncCallBack( Context context, CallBack<T> callback, Class<T> clazz, String tag) {
        this.callback = callback;
        this.context=context;
        this.tag=tag;
        this.clazz=clazz;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // With no context, the call is cancelled and the response closed, and the callback
        // receives neither success nor failure.
        if (context==null){
            call.cancel();
            response.close();
            return;
        }
        LogUtils.d("--" + response.code());
        if (response.isSuccessful()) {
            try {
                String jsonString = response.body().string();
                LogUtils.d(jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    // The identity check on Class means only exactly String.class takes the raw
                    // path; the JSON text is cast to T unchanged.
                    if (clazz == String.class) {
                        //如果需要返回json，则直接返回送回的json
                        callback.sendSuccessMessage((T) jsonString);
                        return;
                    } else {
                        // Result supplies only the code and message, while body is the same JSON
                        // mapped onto clazz, so the success payload is the whole response object.
                        Result result = GsonUtils.fromJson(jsonString, Result.class);
                        T body = (T) GsonUtils.fromJson(jsonString, clazz);
                        // A missing Result is reported as HTTP_IO_ERROR rather than a parse error.
                        if (result==null){
                            EventBus.getDefault().post(new ErrorRefreshEvent(HTTP_IO_ERROR, initErrorCodes().get(HTTP_IO_ERROR),tag));
                            callback.sendFailMessage(HTTP_IO_ERROR,initErrorCodes().get(HTTP_IO_ERROR));
                        }else if(HTTP_SUCCESS.equals(result.getCode())){
                            callback.sendSuccessMessage(body);
                        }else{
                            // "-99" asks the main screen to log out and returns at once: no error
                            // event and no callback for this request.
                            if("-99".equals(result.getCode())){
                                EventBus.getDefault().post(new DataRefreshEvent("LOGOUT","MainFragment"));
                                return;
                            }
                            // The server's own code and message are passed through unchanged to
                            // both the event and the callback.
                            EventBus.getDefault().post(new ErrorRefreshEvent(result.getCode(), result.getMessage(),tag));
                            callback.sendFailMessage(result.getCode(), result.getMessage());
                        }
                    }
                }else{
                    //服务器返回数据为空
                    EventBus.getDefault().post(new ErrorRefreshEvent(HTTP_PARSER_ERROR, initErrorCodes().get(HTTP_PARSER_ERROR),tag));
                    callback.sendFailMessage(HTTP_PARSER_ERROR,initErrorCodes().get(HTTP_PARSER_ERROR));
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON, or JSON that does not fit clazz, is reported as
                // HTTP_PARSER_ERROR.
                e.printStackTrace();
                EventBus.getDefault().post(new ErrorRefreshEvent(HTTP_PARSER_ERROR, initErrorCodes().get(HTTP_PARSER_ERROR),tag));
                callback.sendFailMessage(HTTP_PARSER_ERROR,initErrorCodes().get(HTTP_PARSER_ERROR));
            } catch (JsonIOException  e) {
                e.printStackTrace();
                EventBus.getDefault().post(new ErrorRefreshEvent(HTTP_PARSER_ERROR, initErrorCodes().get(HTTP_PARSER_ERROR),tag));
                callback.sendFailMessage(HTTP_PARSER_ERROR,initErrorCodes().get(HTTP_PARSER_ERROR));
            }
        } else {
            //连接服务器失败
            EventBus.getDefault().post(new ErrorRefreshEvent(HTTP_IO_ERROR, initErrorCodes().get(HTTP_IO_ERROR),tag));
            callback.sendFailMessage(HTTP_IO_ERROR,initErrorCodes().get(HTTP_IO_ERROR));
        }
        // Releases the response after the outcome has been delivered.
        response.close();
        call.cancel();
    }

    /**
     * Posts an error event only when the code differs from "200"; the callback is not notified.
     */
    private void sendErrorMsg( String tag, Result result) {
        String code = result.getCode();
        String message = result.getMessage();
        if (!HTTP_SUCCESS.equals(code)) {
            EventBus.getDefault().post(new ErrorRefreshEvent(code, message, tag));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures such as timeouts or refused connections are all reported as
        // HTTP_IO_ERROR.
        if (context==null){
            call.cancel();
            return;
        }
        LogUtils.e(e.toString());
        EventBus.getDefault().post(new ErrorRefreshEvent(HTTP_IO_ERROR, initErrorCodes().get(HTTP_IO_ERROR), tag));
        callback.sendFailMessage(HTTP_IO_ERROR,initErrorCodes().get(HTTP_IO_ERROR));
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public void setClazz(Class<T> clazz) {
        this.clazz = clazz;
    }

    public CallBack<T> getCallback() {
        return callback;
    }

    public void setCallback(CallBack<T> callback) {
        this.callback = callback;
    }
}
