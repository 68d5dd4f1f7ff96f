/*
 * Binds CourseFragment's two annotated view fields from the inflated layout and clears them on
 * unbind; findRequiredViewAsType fails, naming the field, when a view is missing or has another
 * type.
 */
package com.obtavio.newanalysis.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtavio.basic.utils.statusbar.StatusView;
import com.obtavio.newanalysis.R;

public class CourseFragment_ViewBinding implements Unbinder {
    private CourseFragment target;

    @UiThread
    public CourseFragment_ViewBinding(CourseFragment target, View source) {
        this.target = target;

        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'mStatusView'", StatusView.class);
        target.mCoursesDetailInfoTitle = Utils.findRequiredViewAsType(source, R.id.courses_detail_info_title, "field 'mCoursesDetailInfoTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseFragment target = this.target;
        // Unbinding is allowed once; a second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated call hits the check above.
        this.target = null;

        target.mStatusView = null;
        target.mCoursesDetailInfoTitle = null;
    }
}
