/*
 * Fills the four inherited transition fields with the vertical fragment animation resources for
 * enter, exit, pop enter and pop exit.
 */
package com.obtavio.basic.anim;

import com.obtavio.basic.R;

public class VFragmentAnimator extends BaseAnimator {
    public VFragmentAnimator() {
        enter=R.anim.basic_fragment_v_enter;
        exit=R.anim.basic_fragment_v_exit;
        pop_enter=R.anim.basic_fragment_v_pop_enter;
        pop_exit=R.anim.basic_fragment_v_pop_exit;
    }
}
