/*
 * Binds the eleven views of one dynamic list row into the fields of a
 * DynamicListAdapter.ViewHolder, and later clears them. The constructor finds each view by id in
 * the row view and casts it to the field's type. unbind nulls the same fields and drops the
 * target, so each binding can be cleared once.
 */
package com.obtavio.newanalysis.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtavio.newanalysis.R;

public class DynamicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs; null marks that this binding has already been
   * cleared.
   */
  private DynamicListAdapter.ViewHolder target;

  @UiThread
  public DynamicListAdapter$ViewHolder_ViewBinding(DynamicListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has a
    // different type. The quoted field name only feeds that error message.
    target.mDynamicItemAddressTv = Utils.findRequiredViewAsType(source, R.id.dynamic_item_address_tv, "field 'mDynamicItemAddressTv'", TextView.class);
    target.mDynamicItemMoodRemarkTv = Utils.findRequiredViewAsType(source, R.id.dynamic_item_mood_remark_tv, "field 'mDynamicItemMoodRemarkTv'", TextView.class);
    target.mDynamicItemMoodOpen = Utils.findRequiredViewAsType(source, R.id.dynamic_item_mood_open, "field 'mDynamicItemMoodOpen'", TextView.class);
    target.mDynamicItemMoodImg1Iv = Utils.findRequiredViewAsType(source, R.id.dynamic_item_mood_img1_iv, "field 'mDynamicItemMoodImg1Iv'", ImageView.class);
    target.mDynamicItemMoodImg2Iv = Utils.findRequiredViewAsType(source, R.id.dynamic_item_mood_img2_iv, "field 'mDynamicItemMoodImg2Iv'", ImageView.class);
    target.mDynamicItemMoodImg3Iv = Utils.findRequiredViewAsType(source, R.id.dynamic_item_mood_img3_iv, "field 'mDynamicItemMoodImg3Iv'", ImageView.class);
    target.mDynamicItemMoodImgLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_item_mood_img_layout, "field 'mDynamicItemMoodImgLayout'", LinearLayout.class);
    target.mDynamicItemDataWeidaoTv = Utils.findRequiredViewAsType(source, R.id.dynamic_item_data_weidao_tv, "field 'mDynamicItemDataWeidaoTv'", TextView.class);
    target.mDynamicItemDataDateTv = Utils.findRequiredViewAsType(source, R.id.dynamic_item_data_date_tv, "field 'mDynamicItemDataDateTv'", TextView.class);
    target.mDynamicItemDataWeatherTv = Utils.findRequiredViewAsType(source, R.id.dynamic_item_data_weather_tv, "field 'mDynamicItemDataWeatherTv'", TextView.class);
    target.mDynamicItemDataStatusTv = Utils.findRequiredViewAsType(source, R.id.dynamic_item_data_status_tv, "field 'mDynamicItemDataStatusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicListAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so later calls see the cleared state even though the
    // holder's fields are reset below.
    this.target = null;

    target.mDynamicItemAddressTv = null;
    target.mDynamicItemMoodRemarkTv = null;
    target.mDynamicItemMoodOpen = null;
    target.mDynamicItemMoodImg1Iv = null;
    target.mDynamicItemMoodImg2Iv = null;
    target.mDynamicItemMoodImg3Iv = null;
    target.mDynamicItemMoodImgLayout = null;
    target.mDynamicItemDataWeidaoTv = null;
    target.mDynamicItemDataDateTv = null;
    target.mDynamicItemDataWeatherTv = null;
    target.mDynamicItemDataStatusTv = null;
  }
}
