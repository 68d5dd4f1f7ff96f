/*
 * Extends the shared Result reply with a nested data object that has only getters. The data
 * object, and either of its strings, stays null when nothing fills it in.
 */
package com.obtavio.newanalysis.entity;

import com.obtavio.basic.entity.Result;

/**
 * Reply of /v1/video/getHelpVideo: the course video and its description.
 */
public class CourseDetailResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String videourl;
        private String videodesc;

        public String getVideourl() {
            return videourl;
        }

        public String getVideodesc() {
            return videodesc;
        }
    }
}
