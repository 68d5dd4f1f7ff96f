/*
 * Binds MineFragment's four annotated view fields to views in the inflated layout, and clears them
 * again on unbind.
 */
package com.obtavio.newanalysis.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtavio.basic.widget.BaryImageView;
import com.obtavio.newanalysis.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field type. The quoted field name
    // appears in the error raised when the view is missing or is of another type.
    target.mMineUserNameTv = Utils.findRequiredViewAsType(source, R.id.mine_user_name_tv, "field 'mMineUserNameTv'", TextView.class);
    target.mMineUserHeadIv = Utils.findRequiredViewAsType(source, R.id.mine_user_head_iv, "field 'mMineUserHeadIv'", BaryImageView.class);
    target.mMineVersionTv = Utils.findRequiredViewAsType(source, R.id.mine_version_tv, "field 'mMineVersionTv'", TextView.class);
    target.mLogout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'mLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws the exception above instead of
    // clearing the fields twice.
    this.target = null;

    target.mMineUserNameTv = null;
    target.mMineUserHeadIv = null;
    target.mMineVersionTv = null;
    target.mLogout = null;
  }
}
