/*
 * Result subtype that MineApiClient.appData hands to its callback, with the upload's reply held as
 * one UpLoadImgBean in data.
 */
package com.obtavio.newanalysis.entity;

import com.obtavio.basic.entity.Result;

import java.io.Serializable;

public class UpLoadImgResult extends Result implements Serializable {


    private UpLoadImgBean data;

    public UpLoadImgBean getData() {
        return data;
    }

    public void setData(UpLoadImgBean data) {
        this.data = data;
    }
}
