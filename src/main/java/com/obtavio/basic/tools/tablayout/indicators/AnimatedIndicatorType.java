/*
 * Declares five indicator animation styles as enum constants.
 */
package com.obtavio.basic.tools.tablayout.indicators;

public enum AnimatedIndicatorType {

    DACHSHUND,
    POINT_MOVE,
    LINE_MOVE,
    POINT_FADE,
    LINE_FADE;
}
