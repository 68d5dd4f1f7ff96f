/*
 * Stand-in for the EasyGuide library (com.github.easyguide), which no registry serves. Shows its
 * guide layers over the activity one after the other; a tap, or dismiss(), takes the shown layer
 * away and shows the next.
 */
package com.github.easyguide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.github.easyguide.layer.AbsGuideLayer;

import java.util.LinkedList;

public class EasyGuideManager {
    private final Activity activity;
    private final LinkedList<AbsGuideLayer> layers = new LinkedList<>();
    private View shown;

    public EasyGuideManager(Activity activity) {
        this.activity = activity;
    }

    public void addLayer(AbsGuideLayer layer) {
        layers.add(layer);
    }

    public void show() {
        if (shown != null || layers.isEmpty()) {
            return;
        }
        shown = layers.getFirst().makeView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(shown,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (shown == null) {
            return;
        }
        ((ViewGroup) shown.getParent()).removeView(shown);
        shown = null;
        layers.removeFirst().onDismiss();
        show();
    }
}
