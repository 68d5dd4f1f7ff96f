/*
 * Carries one field, the user id, which stays null until its setter runs.
 */
package com.obtavio.newanalysis.dto;

/**
 * Body of /v1/video/getHelpVideo.
 */
public class CourseDetailDto {
    private String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
