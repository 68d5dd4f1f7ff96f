/*
 * Helpers that find views under one parent by a string id and read or change them, taking every
 * argument as a string and parsing it here. Each lookup hashes the id with DefDataUtil.toHash,
 * uses that number as a resource name for ParseTool.getIdByName, and then searches mParent, so the
 * views must have received ids under the same scheme. Most setters return true on success; when
 * the view has the wrong type they log through LogUtils.customError and return false. Banner and
 * horizontal-list data are applied on the UI thread after a 500 ms delay, and each list-like view
 * keeps its fragment or adapter in its tag.
 */
package com.obtavio.configure.event;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.utils.AppHandler;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.PxTransUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.obtavio.configure.ParseTool;
import com.obtavio.configure.RunScript;
import com.obtavio.configure.custom.banner.BannerBean;
import com.obtavio.configure.custom.banner.BannerContainer;
import com.obtavio.configure.custom.imageview.BaryImageView;
import com.obtavio.configure.custom.listview.HorizontalListView;
import com.obtavio.configure.custom.listview.HorizontalListViewAdapter;
import com.obtavio.configure.custom.listview.ListDataBean;
import com.obtavio.configure.custom.listview.ListViewFragment;
import com.obtavio.configure.custom.textview.BaryTextView;
import com.obtavio.configure.model.DTextView;
import com.obtavio.configure.tools.BasicUtil;
import com.obtavio.configure.tools.DefDataUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

///跟UI相关的方法，比如对控件的一些设置，控件的获取（通过id获取控件）
public class BaseUIMethod {

    /**
     * Root view that every lookup searches; with the no-argument constructor this and the other
     * fields stay null, so lookups need the three-argument constructor.
     */
    public ViewGroup mParent;
    public Context mContext;
    public RunScript mRunScript;
    public BaseFragment mFragment;
    public Gson mGson;

    public BaseUIMethod() {

    }

    /**
     * The context is the fragment's activity, so the fragment must be attached when this object is
     * built.
     */
    public BaseUIMethod(BaseFragment fragment, ViewGroup parent, RunScript runScript) {
        this.mParent = parent;
        this.mContext = fragment.getActivity();
        this.mRunScript = runScript;
        this.mFragment = fragment;
        mGson = new Gson();
    }

    /**
     * The height string is in auto units converted by PxTransUtils.auto2px, for example "88"
     * becomes whatever pixel count auto2px gives for 88; the cast requires the view's parent to be
     * a RelativeLayout.
     */
    public boolean setViewHeightById(final String id, String height) {
        View view = getViewById(id);
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.height = (int) PxTransUtils.auto2px(Float.parseFloat(height));
            view.setLayoutParams(params);
        }
        return false;
    }

    /**
     * A null or unsupported view falls through to the log branch, and the caller gets an empty
     * string.
     */
    public String getTextById(String id) {
        View view = getViewById(id);
        String text="";
        if (view instanceof EditText) {
            text= ((EditText) view).getText().toString();
        } else if (view instanceof TextView) {
            text=((TextView) view).getText().toString();
        }else{
            LogUtils.customError(id,"getTextById");
        }
        return text;
    }

    public boolean setTextById(String id,String text) {
        View view = getViewById(id);
        if (view instanceof EditText) {
            EditText editText = ((EditText) view);
            editText.setText(text);
            // Moves the cursor to the end of the new text so that further typing appends to it.
            editText.setSelection(editText.getText().length());
            return true;
        } else if (view instanceof TextView) {
            ((TextView) view).setText(text);
            return true;
        }else{
            LogUtils.customError(id,"setTextById");
            return false;
        }
    }

    public boolean setSecureTextEntryById(String id,String secure) {
        View view = getViewById(id);
        if (view instanceof EditText) {
            EditText editText = ((EditText) view);
            // Only the exact string "true" masks the input; any other value, including null, shows
            // plain text.
            if("true".equals(secure)){
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            return true;
        }else{
            LogUtils.customError(id,"setSecureTextEntryById");
            return false;
        }
    }

    public boolean setSelectStateById(String id,String state) {
        View view = getViewById(id);
        if (view instanceof BaryTextView) {
            ((BaryTextView) view).setSelectState(Boolean.parseBoolean(state));
            return true;
        }else{
            LogUtils.customError(id,"setSelectStateById");
            return false;
        }
    }

    /**
     * Returns false both for an unselected view and for a missing or wrong-type view, so the two
     * cases look the same to the caller.
     */
    public boolean getSelectStateById(String id) {
        View view = getViewById(id);
        if (view instanceof BaryTextView) {
            return ((BaryTextView) view).isSelectState();
        }else{
            LogUtils.customError(id,"getSelectStateById");
            return false;
        }
    }

    /**
     * For a BaryTextView the URL goes into the DTextView model, and setSelectState is rerun with
     * the model's selected flag, so the new image shows at once when the view is unselected and is
     * kept for later when it is selected; a BaryImageView gets the image applied directly with its
     * own radius.
     */
    public boolean setBackgroundImageById(String id,String url) {
        View view = getViewById(id);
        if (view instanceof BaryTextView) {
            BaryTextView baryTextView=((BaryTextView) view);
            DTextView dTextView=(DTextView)baryTextView.getTag();
            dTextView.setBackgroundImage(url);
            baryTextView.setTag(dTextView);
            baryTextView.setSelectState(dTextView.getIsSelected());
            return true;
        }else if(view instanceof BaryImageView){
            BaryImageView baryImageView=((BaryImageView) view);
            BasicUtil.setBackGroundImage(mContext,baryImageView,url,baryImageView.getRadius());
            return true;
        }else{
            LogUtils.customError(id,"setBackgroundImageById");
            return false;
        }
    }

    public boolean setSelectBackgroundImageById(String id,String url) {
        View view = getViewById(id);
        if (view instanceof BaryTextView) {
            BaryTextView baryTextView=((BaryTextView) view);
            DTextView dTextView=(DTextView)baryTextView.getTag();
            // Only the model's selected image changes, and it becomes visible straight away only
            // if the model's flag says the view is selected.
            dTextView.setSelectBackgroundImage(url);
            baryTextView.setTag(dTextView);
            baryTextView.setSelectState(dTextView.getIsSelected());
            return true;
        }else{
            LogUtils.customError(id,"setSelectBackgroundImageById");
            return false;
        }
    }


    /**
     * The lookup and JSON parsing run 500 ms later on the UI thread, and the method returns true
     * at once, so the caller never learns whether msg parsed or the view existed; msg must be a
     * JSON array of BannerBean.
     */
    public boolean setBannerDataById(final String id , final String msg) {
        AppHandler.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                View view = getViewById(id);
                if (view instanceof BannerContainer) {
                    BannerContainer relativeBanner=((BannerContainer) view);
                    relativeBanner.setDataList((ArrayList<BannerBean>) new Gson().fromJson(msg, new TypeToken<List<BannerBean>>(){}.getType()));
                }
            }
        },500);

        return true;
    }

    /**
     * An empty msg shows a warning and returns false; otherwise msg is parsed as a float, for
     * example "0.5" draws the view half transparent.
     */
    public boolean setAlphaById(String id ,String msg) {
        View view = getViewById(id);
        if(TextUtils.isEmpty(msg)){
            ToastUtils.showWarning(mFragment.getActivity(),"透明度不能为空！");
            return false;
        }else{
            view.setAlpha(Float.parseFloat(msg));
            return true;
        }
    }

    public boolean setViewHideById(String id ,String msg) {
        View view = getViewById(id);
        if(TextUtils.isEmpty(msg)){
            ToastUtils.showWarning(mFragment.getActivity(),"隐藏属性不能为空！");
            return false;
        }else{
            // "true" makes the view INVISIBLE, which keeps its layout space, unlike GONE; any
            // other value shows it.
            view.setVisibility(Boolean.parseBoolean(msg)?View.INVISIBLE:View.VISIBLE);
            return true;
        }
    }

    public boolean setListDataById(final String id, String msg) {
        int hashCode=DefDataUtil.toHash(id);
        // The hashed id resolves to a RelativeLayout container whose tag holds the
        // ListViewFragment; msg is passed to loadData unparsed.
        ListViewFragment listViewFragment = (ListViewFragment) ((RelativeLayout) mParent.findViewById(ParseTool.getIdByName(mContext, String.valueOf(hashCode)))).getTag();
        listViewFragment.loadData(msg);
        return true;
    }

    /**
     * msg is parsed at once, so malformed JSON throws to the caller; only when data is present is
     * the adapter update scheduled 500 ms later. An empty msg or null data does nothing but still
     * returns true.
     */
    public boolean setCollectionDataById(final String id , final String msg) {
        final int hashCode=DefDataUtil.toHash(id);
        if(!TextUtils.isEmpty(msg)){
            final ListDataBean listDataBean=new Gson().fromJson(msg,ListDataBean.class);
            if(listDataBean.getData()!=null){
                AppHandler.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        // The HorizontalListView found through the hashed id carries its
                        // HorizontalListViewAdapter as its tag.
                        HorizontalListViewAdapter horizontalListViewAdapter=(HorizontalListViewAdapter) ((HorizontalListView) mParent.findViewById(ParseTool.getIdByName(mContext, String.valueOf(hashCode)))).getTag();
                        horizontalListViewAdapter.setDataList(listDataBean.getData());
                    }
                },500);
            }
        }
        return true;
    }

  /**
   * If toHash returned 12345 for an id, the view would be looked up through the resource named
   * "12345"; a missing view yields null, which the callers above either type-check or dereference.
   */
  public View getViewById(String id){
        int hashCode=DefDataUtil.toHash(id);
      return  mParent.findViewById(ParseTool.getIdByName(mContext, String.valueOf(hashCode)));
  }

    /**
     * Reads the framework's internal status_bar_height dimension by reflection: the field value is
     * a resource id, which getDimensionPixelSize turns into pixels; any failure is caught and
     * leaves 0, and below KITKAT the result is always "0".
     */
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

        return String.valueOf(result);
    }

    public boolean getCheckStateByID(String id){
        View view = getViewById(id);
        // The view's tag must be a Boolean holding the check state.
        return (Boolean) view.getTag();
    }
}
