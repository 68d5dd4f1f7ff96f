/*
 * Stand-in for the EasyGuide library (com.github.easyguide), which no registry serves. A layer
 * that shades the screen, leaves its target views clear and shows an extra view beside the first
 * of them.
 */
package com.github.easyguide.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonGuideLayer extends AbsGuideLayer {
    private final List<View> targets = new ArrayList<>();
    private View extraView;
    private int offsetX;
    private int offsetY;
    private Location location = Location.TO_BOTTOM;
    private int backgroundColor = 0xAA000000;

    public CommonGuideLayer(Context context) {
    }

    public CommonGuideLayer addHighlightTarget(View target) {
        targets.add(target);
        return this;
    }

    public CommonGuideLayer withExtraView(View view, int offsetX, int offsetY, Location location) {
        extraView = view;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.location = location;
        return this;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public View makeView(Activity activity, View.OnClickListener onTap) {
        final FrameLayout layer = new FrameLayout(activity) {
            private final Paint clear = new Paint();

            {
                setWillNotDraw(false);
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(backgroundColor);
                for (View target : targets) {
                    canvas.drawRect(bounds(this, target), clear);
                }
            }
        };
        layer.setOnClickListener(onTap);
        if (extraView != null && !targets.isEmpty()) {
            layer.addView(extraView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            layer.post(new Runnable() {
                @Override
                public void run() {
                    place(layer);
                }
            });
        }
        return layer;
    }

    /** The target's bounds in the layer's coordinates. */
    private static Rect bounds(View layer, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        layer.getLocationInWindow(origin);
        int left = at[0] - origin[0];
        int top = at[1] - origin[1];
        return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
    }

    private void place(View layer) {
        Rect target = bounds(layer, targets.get(0));
        int x = target.left;
        int y = target.top;
        switch (location) {
            case TO_LEFT:
                x = target.left - extraView.getWidth();
                break;
            case TO_TOP:
                y = target.top - extraView.getHeight();
                break;
            case TO_RIGHT:
                x = target.right;
                break;
            default:
                y = target.bottom;
                break;
        }
        extraView.setX(x + offsetX);
        extraView.setY(y + offsetY);
    }
}
