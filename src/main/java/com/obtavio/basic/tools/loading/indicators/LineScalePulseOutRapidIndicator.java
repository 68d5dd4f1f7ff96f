/*
 * Builds the animators for five vertical bars that shrink and regrow in a loop, with start delays
 * that make the pulse begin at the middle bar and move outward; each animator writes its bar's
 * height factor into the inherited scaleYFloats and asks for a redraw.
 */
package com.obtavio.basic.tools.loading.indicators;

import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Description:LineScalePulseOutRapidIndicator
 */
public class LineScalePulseOutRapidIndicator extends LineScaleIndicator {


    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Delays are symmetric around index 2, so the middle bar moves first, its neighbours 200
        // ms later and the outer pair 400 ms later.
        long[] delays = new long[]{400, 200, 0, 200, 400};
        ValueAnimator scaleAnim;
        for (int i = 0; i < 5; i++) {
            final int index = i;
            // Each bar's height factor goes 1 → 0.4 → 1 over 1000 ms, repeated indefinitely.
            scaleAnim = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each listener captures its own index, so the five animators update separate
                    // slots of the shared array.
                    scaleYFloats[index] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
