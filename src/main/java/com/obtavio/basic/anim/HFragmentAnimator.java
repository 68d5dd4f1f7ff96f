/*
 * Fills the four inherited transition fields with the horizontal fragment animation resources for
 * enter, exit, pop enter and pop exit.
 */
package com.obtavio.basic.anim;

import com.obtavio.basic.R;

public class HFragmentAnimator extends BaseAnimator {
    public HFragmentAnimator() {
        enter=R.anim.basic_fragment_h_enter;
        exit=R.anim.basic_fragment_h_exit;
        pop_enter=R.anim.basic_fragment_h_pop_enter;
        pop_exit=R.anim.basic_fragment_h_pop_exit;
    }
}
