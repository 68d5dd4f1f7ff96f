/*
 * Plain data holder for one video, filled in by the caller and read by the player; the URL and
 * title start empty rather than null.
 */
package com.tencent.liteav.play;

/**
 * The video to play: its URL and title, and a cover image with the video's size.
 */
public class SuperPlayerModel {
    public String videoURL = "";
    public String title = "";
    public String placeholderImage;
    public int videoWidth;
    public int videoHeight;
}
