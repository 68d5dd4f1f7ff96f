/*
 * Binds WelcomeFragment's three annotated views from the inflated layout: the unzip progress bar,
 * the copy spinner and the unzip layout. It nulls them on unbind.
 */
package com.obtavio.newanalysis.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtavio.basic.widget.LoadingLineView;
import com.obtavio.configure.widget.HorizontalProgressBar;
import com.obtavio.newanalysis.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  @UiThread
  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not of the field type, and the error
    // names the field.
    target.mUnzipProgressbar = Utils.findRequiredViewAsType(source, R.id.unzip_progressbar, "field 'mUnzipProgressbar'", HorizontalProgressBar.class);
    target.mCopyProgressbar = Utils.findRequiredViewAsType(source, R.id.copy_progressbar, "field 'mCopyProgressbar'", LoadingLineView.class);
    target.mUnzipLayout = Utils.findRequiredViewAsType(source, R.id.unzip_layout, "field 'mUnzipLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of running again.
    this.target = null;

    target.mUnzipProgressbar = null;
    target.mCopyProgressbar = null;
    target.mUnzipLayout = null;
  }
}
