package com.tencent.liteav.play.view;

/**
 * One quality a video can be played in.
 */
public class TCVideoQulity {
}
