/*
 * Stand-in for the EasyGuide library (com.github.easyguide), which no registry serves. Where a
 * guide's extra view stands beside its highlighted view.
 */
package com.github.easyguide.layer;

public enum Location {
    TO_LEFT, TO_TOP, TO_RIGHT, TO_BOTTOM
}
