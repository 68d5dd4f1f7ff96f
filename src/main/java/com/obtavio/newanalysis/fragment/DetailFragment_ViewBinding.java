/*
 * Looks up the nineteen views of the detail screen by resource id in the given root view and
 * stores each one in the matching field of the DetailFragment, then clears them all again in
 * unbind. It implements ButterKnife's Unbinder, so the constructor has to run once the layout
 * exists, and unbind only once after that.
 */
package com.obtavio.newanalysis.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtavio.newanalysis.R;

public class DetailFragment_ViewBinding implements Unbinder {
  private DetailFragment target;

  /**
   * Each lookup fails right away with an error naming the field when the id is missing or the view
   * has another type, so a layout change is caught at bind time and not at first use. The
   * detail_color1 view is kept as a plain View with no cast.
   */
  @UiThread
  public DetailFragment_ViewBinding(DetailFragment target, View source) {
    this.target = target;

    target.mDetailTitle1 = Utils.findRequiredViewAsType(source, R.id.detail_title1, "field 'mDetailTitle1'", TextView.class);
    target.mDetailValue1 = Utils.findRequiredViewAsType(source, R.id.detail_value1, "field 'mDetailValue1'", TextView.class);
    target.mDetailTitle2 = Utils.findRequiredViewAsType(source, R.id.detail_title2, "field 'mDetailTitle2'", TextView.class);
    target.mDetailValue2 = Utils.findRequiredViewAsType(source, R.id.detail_value2, "field 'mDetailValue2'", TextView.class);
    target.mDetailTitle3 = Utils.findRequiredViewAsType(source, R.id.detail_title3, "field 'mDetailTitle3'", TextView.class);
    target.mDetailValue3 = Utils.findRequiredViewAsType(source, R.id.detail_value3, "field 'mDetailValue3'", TextView.class);
    target.mDetailTitle4 = Utils.findRequiredViewAsType(source, R.id.detail_title4, "field 'mDetailTitle4'", TextView.class);
    target.mDetailValue4 = Utils.findRequiredViewAsType(source, R.id.detail_value4, "field 'mDetailValue4'", TextView.class);
    target.mDetailValue5 = Utils.findRequiredViewAsType(source, R.id.detail_value5, "field 'mDetailValue5'", TextView.class);
    target.mDetailValue6 = Utils.findRequiredViewAsType(source, R.id.detail_value6, "field 'mDetailValue6'", TextView.class);
    target.mDetailColor1 = Utils.findRequiredView(source, R.id.detail_color1, "field 'mDetailColor1'");
    target.mBaseTitlebarBack = Utils.findRequiredViewAsType(source, R.id.base_titlebar_back, "field 'mBaseTitlebarBack'", LinearLayout.class);
    target.mBaseTitlebarText = Utils.findRequiredViewAsType(source, R.id.base_titlebar_text, "field 'mBaseTitlebarText'", TextView.class);
    target.mDetailManyiTv = Utils.findRequiredViewAsType(source, R.id.detail_manyi_tv, "field 'mDetailManyiTv'", TextView.class);
    target.mManyiLayout = Utils.findRequiredViewAsType(source, R.id.manyi_layout, "field 'mManyiLayout'", LinearLayout.class);
    target.mBtnManyi = Utils.findRequiredViewAsType(source, R.id.btn_manyi, "field 'mBtnManyi'", TextView.class);
    target.mBtnBumanyi = Utils.findRequiredViewAsType(source, R.id.btn_bumanyi, "field 'mBtnBumanyi'", TextView.class);
    target.mResultEmpty = Utils.findRequiredViewAsType(source, R.id.result_empty, "field 'mResultEmpty'", TextView.class);
    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.result_layout, "field 'mResultLayout'", LinearLayout.class);
  }

  /**
   * Clears the stored target before nulling the fields, so a second call finds null and throws
   * "Bindings already cleared." and does nothing else. Nulling every field keeps the fragment from
   * holding on to views after its view hierarchy has gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailTitle1 = null;
    target.mDetailValue1 = null;
    target.mDetailTitle2 = null;
    target.mDetailValue2 = null;
    target.mDetailTitle3 = null;
    target.mDetailValue3 = null;
    target.mDetailTitle4 = null;
    target.mDetailValue4 = null;
    target.mDetailValue5 = null;
    target.mDetailValue6 = null;
    target.mDetailColor1 = null;
    target.mBaseTitlebarBack = null;
    target.mBaseTitlebarText = null;
    target.mDetailManyiTv = null;
    target.mManyiLayout = null;
    target.mBtnManyi = null;
    target.mBtnBumanyi = null;
    target.mResultEmpty = null;
    target.mResultLayout = null;
  }
}
