/*
 * Setters only; ParamBean reads it back by converting it through Gson, which works on the fields
 * directly.
 */
package com.obtavio.basic.entity;

/**
 * The "header" object sent inside every request's jsonStr.
 */
public class Header {
    private String version;
    private String userid;
    private String token;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
