/*
 * Handles its own touches. A down records the start point; moves beyond the system touch slop
 * switch to dragging and shift the view by each move's delta, kept inside its parent. An up
 * without dragging fires performClick. Raw screen coordinates are used, so moving the view itself
 * does not distort the deltas.
 */
package com.obtavio.basic.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A floating button that can be dragged within its parent; a touch that does not move is a
 * click.
 */
public class DragFloatActionButton extends AppCompatImageView {
    /**
     * downX and downY hold where the touch began, for the slop test; lastX and lastY hold the
     * previous event, for the per-move delta.
     */
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                setPressed(true);
                // Returning true claims the gesture, so the following moves and the up arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once past the slop, dragging stays true until the next down, even if the finger
                // comes back near the start.
                if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging && getParent() instanceof View) {
                    View parent = (View) getParent();
                    // Clamps to 0 through parent width minus own width; e.g. with parent 1000,
                    // button 200 and x 750, a 100 move gives 800, not 850.
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), getX() + event.getRawX() - lastX)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), getY() + event.getRawY() - lastY)));
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                // Cancel and other actions drop the pressed look without clicking.
                setPressed(false);
                return super.onTouchEvent(event);
        }
    }
}
