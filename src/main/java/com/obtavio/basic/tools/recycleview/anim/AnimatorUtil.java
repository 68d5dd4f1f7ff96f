/*
 * Static helper that returns a copy of an Animator array with one more Animator appended.
 */
package com.obtavio.basic.tools.recycleview.anim;

import android.animation.Animator;
import android.support.annotation.NonNull;

public class AnimatorUtil {

    private AnimatorUtil() {

    }

    @NonNull
    public static Animator[] concatAnimators(@NonNull Animator[] a, @NonNull Animator b){
        // The result is one slot longer and ends with b, so an a of two animators gives three,
        // with b at index 2.
        final Animator[] animators = new Animator[a.length + 1];
        int i = 0;
        for (Animator animator : a) {
            animators[i] = animator;
            i++;
        }
        animators[animators.length - 1] = b;
        return animators;
    }
}
