/*
 * A single-field body; setAppType is its only accessor.
 */
package com.obtavio.basic.dto;

/**
 * Body of the version check; appType "1" is this Android app.
 */
public class CheckUpdateDto {
    private String appType;

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
