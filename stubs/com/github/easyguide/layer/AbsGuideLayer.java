/*
 * Stand-in for the EasyGuide library (com.github.easyguide), which no registry serves. A guide
 * layer: a view laid over the activity that goes away with a tap.
 */
package com.github.easyguide.layer;

import android.app.Activity;
import android.view.View;

public abstract class AbsGuideLayer {
    private OnLayerDismissListener onDismissListener;

    public void setOnDismissListener(OnLayerDismissListener listener) {
        onDismissListener = listener;
    }

    /** The layer's view for the activity; tapping it calls onTap. */
    public abstract View makeView(Activity activity, View.OnClickListener onTap);

    public void onDismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public interface OnLayerDismissListener {
        void onDismiss();
    }
}
