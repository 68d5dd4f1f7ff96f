/*
 * Three device strings that can be set but not read back through any getter.
 */
package com.obtavio.basic.entity;

/**
 * The device the app runs on, stored by PrefUtils at the first start.
 */
public class DeviceInfo {
    private String clentId;
    private String phoneModel;
    private String sysVersionNo;

    public void setClentId(String clentId) {
        this.clentId = clentId;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setSysVersionNo(String sysVersionNo) {
        this.sysVersionNo = sysVersionNo;
    }
}
