/*
 * Lets WebView JavaScript call native code through a single entry point, formatCall, which
 * receives a JSON message naming a method and its arguments. It finds matching public methods by
 * reflection, including those inherited from BaseUIMethod, invokes them, and sends the result back
 * through RunScript.loadFun under the named callback. The other methods are the targets: toasts,
 * preference storage, page navigation, closing the activity, timed callbacks and an HTTP post with
 * an optional loading dialog. The asynchronous ones return true right away and report their real
 * outcome later through mRunScript.
 */
package com.obtavio.configure.event;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.api.BaseApiClient;
import com.obtavio.basic.api.CallBack;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.entity.EnentBean;
import com.obtavio.basic.utils.AppHandler;
import com.obtavio.basic.utils.GsonUtils;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.obtavio.configure.PageManager;
import com.obtavio.configure.RunScript;
import com.obtavio.locweb.web.WebBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

///继承类：BaseUIMethod,增加了供js调用的方法，例如开启页面的方法、关闭页面的方法等
public class NativeJsMethod extends BaseUIMethod{

    public NativeJsMethod() {

    }

    /**
     * mRunScript must be non-null, because every callback path goes through it.
     */
    public NativeJsMethod(BaseFragment fragment, ViewGroup parent, RunScript runScript) {
        super(fragment,parent,runScript);
    }

    // 按funName通过反射调用本类中参数个数匹配的方法，并把返回值交给回调
    @JavascriptInterface
    public void formatCall(final String msg) {
        LogUtils.d(msg);
        // The message is parsed into EnentBean; a null result or an empty function name only shows
        // a warning toast.
        final EnentBean params = mGson.fromJson(msg, EnentBean.class);
        if (params != null && !TextUtils.isEmpty(params.getFunName())) {
            String funName = params.getFunName();
            try {
                // getMethods lists public methods only, including inherited ones, so the
                // BaseUIMethod helpers can be called from script while non-public methods cannot.
                Method[] methods = NativeJsMethod.class.getMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals(funName)) {
                        // Overloads are separated only by argument count, for example a
                        // one-element data array reaches showToast(String) and a two-element array
                        // reaches showToast(String, String); the loop does not stop at the first
                        // match.
                        if (params.getData().length == methods[i].getParameterTypes().length) {
                            // Each element of the data array becomes one argument, so target
                            // parameters must accept the element type; every target here takes
                            // String parameters.
                            Object obj = methods[i].invoke(this, params.getData());
                            // A void target with a callback name still answers, with the text
                            // "null" from String.valueOf.
                            if (obj != null||!TextUtils.isEmpty(params.getCallBack())) {
                                String result=String.valueOf(obj);
                                loadFunction(params.getCallBack(), result);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showWarning(mFragment.getActivity(),"J2N参数传递异常");
        }
    }

    public void loadFunction(final String tag, final String data) {
        mRunScript.loadFun(tag, data);
    }

    public void log(final String msg) {
        LogUtils.d("js-调用-java--" + msg);
    }

    public void showToast(final String msg) {
        showToast(msg, null);
    }

    /**
     * A null or empty type falls back to "def"; an unrecognised type such as "info" shows nothing.
     */
    public void showToast(final String msg, final String type) {
        String typeName = TextUtils.isEmpty(type) ? "def" : type;
        switch (typeName) {
            case "success":
                ToastUtils.showSuccess(mFragment.getActivity(),msg);
                break;
            case "error":
                ToastUtils.showError(mFragment.getActivity(),msg);
                break;
            case "warning":
                ToastUtils.showWarning(mFragment.getActivity(),msg);
                break;
            case "def":
                ToastUtils.showDef(mFragment.getActivity(),msg);
                break;
            default:
                break;
        }
    }


    /**
     * msg is stored as given, with no parsing, and getLoginData returns it through PrefUtils.
     */
    public void setLoginData(String msg) {
        PrefUtils.getInstance(mContext).setUserInfo(msg);
    }

    public String getLoginData() {
        return PrefUtils.getInstance(mContext).getUserInfoString();
    }

    /**
     * An empty key only shows a warning, and nothing is stored.
     */
    public void setDataByKey(String key,String msg){
        if(TextUtils.isEmpty(key)){
            ToastUtils.showWarning(mFragment.getActivity(),"Key can not be empty");
        }else{
            PrefUtils.getInstance(mContext).put(key,msg);
        }
    }

    public String getDataByKey(String key){
        if(TextUtils.isEmpty(key)){
            ToastUtils.showWarning(mFragment.getActivity(),"Key can not be empty");
            return "";
        }else{
            return PrefUtils.getInstance(mContext).getString(key);
        }
    }

    /**
     * backnum must be an integer string or parseInt throws; isDialog is true only for "true" in
     * any letter case.
     */
    public boolean goToPageOrDialog(String tag,String msg,String backnum,String isDialog){
        PageManager.goToPage(mFragment.getActivity()).setTag(tag)
                .setParam(msg)
                .setBackNum(Integer.parseInt(backnum))
                .setIsdialog(Boolean.parseBoolean(isDialog)).go();
        return true;
    }

    public void jsCloseNative(){
        AppManager.getInstance().finishActivity();
    }

    /**
     * Does the same as jsCloseNative but returns true, so a script that gives a callback name
     * receives "true".
     */
    public boolean goBack(){
        AppManager.getInstance().finishActivity();
        return true;
    }

    /**
     * Same reflective lookup as the base class, with the result also logged.
     */
    @Override
    public String getStatusBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                result = mContext.getResources().getDimensionPixelSize(x);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        LogUtils.d("getStatusBarHeight:"+String.valueOf(result));
        return String.valueOf(result);
    }

    /**
     * delay is in milliseconds, for example "1000" runs the named callback, with no data, one
     * second later; the method returns true immediately.
     */
    public boolean setTimeDelay(String delay, final String callback){
        AppHandler.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                mRunScript.loadFun(callback);
            }
        },Long.parseLong(delay));
        return true;
    }

    /**
     * The loading dialog, if requested, is hidden on both success and error; taskId is passed back
     * so the script can match replies to requests.
     */
    public boolean postHttp(String url, String object, final String callback, final String taskId, final String hasLoading){
        final boolean mHasLoading=Boolean.parseBoolean(hasLoading);
        if(mHasLoading){
            mFragment.showLoadingDialog();
        }
        BaseApiClient.post(mFragment, url, object, String.class, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if(mHasLoading){
                    mFragment.hideLoadingDialog();
                }
                mRunScript.loadFun(callback,taskId,data);
            }

            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showWarning(mFragment.getActivity(),msg);
                if(mHasLoading){
                    mFragment.hideLoadingDialog();
                }
                // On error the script receives a small JSON object, for example code "500" and
                // message "timeout" give {"resultCode": "500","resultMsg": "timeout"}.
                String errorMsg="{\"resultCode\": \""+errorCode+"\",\"resultMsg\": \""+msg+"\"}";
                mRunScript.loadFun(callback,taskId,errorMsg);
            }
        });

        return true;
    }

    public boolean get(String url, final String callback,final String hasLoading){
        final boolean mHasLoading=Boolean.parseBoolean(hasLoading);
        if(mHasLoading){
            mFragment.showLoadingDialog();
        }
        AppHandler.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if(mHasLoading){
                    mFragment.hideLoadingDialog();
                }
                mRunScript.loadFun(callback,"{\"name\":\"Tom\",\"age\":\"18\"}");
            }
        },2000);

        return true;
    }

    // 打开用户协议及隐私政策页面
    public void jsToAgreement(){
        // The WebBean is serialized to JSON and passed as the parameter of the page with tag
        // "pdf"; the "1" flags are passed to that page unchanged for its navigation bar and back
        // settings.
        WebBean webBean=new WebBean();
        webBean.setUrl("https://files.example/privacy_policy.pdf");
        webBean.setTitle("用户协议及隐私政策");
        webBean.setIsNavbar("1");
        webBean.setCanback("1");
        PageManager.goToPage(mFragment.getActivity()).setTag("pdf").setParam(GsonUtils.toJson(webBean)).go();
    }

}
