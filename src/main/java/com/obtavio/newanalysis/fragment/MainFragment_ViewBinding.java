/*
 * Binds the status bar view, back button, video player, play button and face image of the main tab
 * screen into MainFragment fields, and nulls them in unbind. MainFragment reads these fields in
 * initView and in its lifecycle methods, so binding has to happen first. After unbind the player
 * field is null, which is why setSuperPlayerModel and onDestroy check it.
 */
package com.obtavio.newanalysis.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtavio.basic.utils.statusbar.StatusView;
import com.obtavio.newanalysis.R;
import com.tencent.liteav.play.SuperPlayerView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'mStatusView'", StatusView.class);
    target.mCoursesDetailBack = Utils.findRequiredViewAsType(source, R.id.courses_detail_title_back, "field 'mCoursesDetailBack'", ImageView.class);
    target.mSuperPlayerView = Utils.findRequiredViewAsType(source, R.id.superVodPlayerView, "field 'mSuperPlayerView'", SuperPlayerView.class);
    target.mCoursesDetailPlay = Utils.findRequiredViewAsType(source, R.id.courses_detail_play_iv, "field 'mCoursesDetailPlay'", ImageView.class);
    target.mCoursesDetailFace = Utils.findRequiredViewAsType(source, R.id.courses_detail_face_ic, "field 'mCoursesDetailFace'", ImageView.class);
  }

  /**
   * Clearing target first makes a second unbind throw "Bindings already cleared." instead of
   * running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mCoursesDetailBack = null;
    target.mSuperPlayerView = null;
    target.mCoursesDetailPlay = null;
    target.mCoursesDetailFace = null;
  }
}
