/*
 * Binds fourteen views of the home form layout, such as the longitude and latitude rows, two
 * NiceSpinner pickers, an image grid, the remark input and the submit button, into fields of a
 * HomeFragment, and clears them in unbind. The constructor has to run after the layout is
 * inflated, and unbind may be called only once.
 */
package com.obtavio.newanalysis.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtavio.newanalysis.R;
import com.obtavio.newanalysis.tools.spinner.NiceSpinner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Every view is required: a missing id, or a view that can't be cast to the declared type,
   * throws with the field name in the message. For example, newbuilt_close_layout has to be an
   * ImageView for this cast to pass.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mNewbuiltCloseIv = Utils.findRequiredViewAsType(source, R.id.newbuilt_close_iv, "field 'mNewbuiltCloseIv'", ImageView.class);
    target.mNewbuiltLayut = Utils.findRequiredViewAsType(source, R.id.newbuilt_layout, "field 'mNewbuiltLayut'", RelativeLayout.class);
    target.mLongitudeTv = Utils.findRequiredViewAsType(source, R.id.longitude, "field 'mLongitudeTv'", TextView.class);
    target.mLatitudeTv = Utils.findRequiredViewAsType(source, R.id.latitude, "field 'mLatitudeTv'", TextView.class);
    target.mLongitudeLayout = Utils.findRequiredViewAsType(source, R.id.longitude_layout, "field 'mLongitudeLayout'", LinearLayout.class);
    target.mLatitudeLayout = Utils.findRequiredViewAsType(source, R.id.latitude_layout, "field 'mLatitudeLayout'", LinearLayout.class);
    target.mWeidaoSpinner = Utils.findRequiredViewAsType(source, R.id.weidao_spinner, "field 'mWeidaoSpinner'", NiceSpinner.class);
    target.mWeatherSpinner = Utils.findRequiredViewAsType(source, R.id.weather_spinner, "field 'mWeatherSpinner'", NiceSpinner.class);
    target.mImgsGv = Utils.findRequiredViewAsType(source, R.id.imgs_gv, "field 'mImgsGv'", GridView.class);
    target.mContext = Utils.findRequiredViewAsType(source, R.id.context, "field 'mContext'", LinearLayout.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", TextView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemark'", EditText.class);
    target.guide_step1 = Utils.findRequiredViewAsType(source, R.id.guide_step1, "field 'guide_step1'", LinearLayout.class);
    target.mNewbuiltCloseLayout = Utils.findRequiredViewAsType(source, R.id.newbuilt_close_layout, "field 'mNewbuiltCloseLayout'", ImageView.class);
  }

  /**
   * Taking and nulling target first makes a repeated unbind throw instead of quietly clearing the
   * fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewbuiltCloseIv = null;
    target.mNewbuiltLayut = null;
    target.mLongitudeTv = null;
    target.mLatitudeTv = null;
    target.mLongitudeLayout = null;
    target.mLatitudeLayout = null;
    target.mWeidaoSpinner = null;
    target.mWeatherSpinner = null;
    target.mImgsGv = null;
    target.mContext = null;
    target.mSubmit = null;
    target.mRemark = null;
    target.guide_step1 = null;
    target.mNewbuiltCloseLayout = null;
  }
}
