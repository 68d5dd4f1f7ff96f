/*
 * Request object for the measurement upload in MineApiClient.appData, which serializes it with
 * Gson, so each field name becomes a JSON key and renaming a field changes what is sent. It
 * gathers weather, phone brand and model, a map-display and an actual coordinate pair with a place
 * name, water smell, a remark, a contact phone and a list of ImageInfosBean. Every value,
 * coordinates included, is kept as a String, and no accessor checks or converts anything.
 */
package com.obtavio.newanalysis.dto;

import com.obtavio.basic.entity.ImageInfosBean;

import java.io.Serializable;
import java.util.List;

public class UpLoadImgDto implements Serializable {

    /**
     * 天气状况
     */
    private String recordWeather;

    public String getRecordWeather() {
        return recordWeather;
    }

    public void setRecordWeather(String recordWeather) {
        this.recordWeather = recordWeather;
    }

    /**
     * 手机品牌
     */
    private String recordUserphoneBrand;

    public String getRecordUserphoneBrand() {
        return recordUserphoneBrand;
    }

    public void setRecordUserphoneBrand(String recordUserphoneBrand) {
        this.recordUserphoneBrand = recordUserphoneBrand;
    }


    /**
     * 手机型号
     */
    private String recordUserphoneModel;

    public String getRecordUserphoneModel() {
        return recordUserphoneModel;
    }

    public void setRecordUserphoneModel(String recordUserphoneModel) {
        this.recordUserphoneModel = recordUserphoneModel;
    }

    /**
     * 地图显示经度
     */
    private String recordMapLongitude;

    /**
     * The longitude is held as text here, whereas DataItemBean declares the same-named field as a
     * double, so a caller filling this formats the number itself: String.valueOf(120.15) gives
     * "120.15".
     */
    public String getRecordMapLongitude() {
        return recordMapLongitude;
    }

    public void setRecordMapLongitude(String recordMapLongitude) {
        this.recordMapLongitude = recordMapLongitude;
    }

    /**
     * 地图显示纬度
     */
    private String recordMapDimension;

    public String getRecordMapDimension() {
        return recordMapDimension;
    }

    public void setRecordMapDimension(String recordMapDimension) {
        this.recordMapDimension = recordMapDimension;
    }

    /**
     * 地图显示地点名称
     */
    private String recordMapLocation;

    public String getRecordMapLocation() {
        return recordMapLocation;
    }

    public void setRecordMapLocation(String recordMapLocation) {
        this.recordMapLocation = recordMapLocation;
    }

    /**
     * 实际经度
     */
    private String recordLongitude;

    public String getRecordLongitude() {
        return recordLongitude;
    }

    public void setRecordLongitude(String recordLongitude) {
        this.recordLongitude = recordLongitude;
    }

    /**
     * 实际纬度
     */
    private String recordDimension;

    public String getRecordDimension() {
        return recordDimension;
    }

    public void setRecordDimension(String recordDimension) {
        this.recordDimension = recordDimension;
    }

    /**
     * 水体气味
     */
    private String recordWaterSmell;

    public String getRecordWaterSmell() {
        return recordWaterSmell;
    }

    public void setRecordWaterSmell(String recordWaterSmell) {
        this.recordWaterSmell = recordWaterSmell;
    }

    /**
     * 附加说明
     */
    private String recordRemark;

    public String getRecordRemark() {
        return recordRemark;
    }

    public void setRecordRemark(String recordRemark) {
        this.recordRemark = recordRemark;
    }

    /**
     * 联系人手机
     */
    private String userPhone;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * imageInfos stays null until setImageInfos is called. The getter hands back the stored list
     * itself, so changes made to it show up in the next serialization.
     */
    private List<ImageInfosBean> imageInfos;

    public List<ImageInfosBean> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ImageInfosBean> imageInfos) {
        this.imageInfos = imageInfos;
    }
}
