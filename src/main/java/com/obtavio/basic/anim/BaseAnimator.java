/*
 * A read-only holder whose protected ids are set by subclasses or classes in the package; any left
 * unset stays 0.
 */
package com.obtavio.basic.anim;

/**
 * The four animation resources of a fragment transaction.
 */
public class BaseAnimator {
    protected int enter;
    protected int exit;
    protected int pop_enter;
    protected int pop_exit;

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPop_enter() {
        return pop_enter;
    }

    public int getPop_exit() {
        return pop_exit;
    }
}
