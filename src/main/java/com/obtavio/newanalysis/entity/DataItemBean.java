/*
 * Holds one measurement record: sampling phone, weather, map-display and actual coordinates, water
 * smell, remark, validity and completion flags, ids, a timestamp and a list of ImageListBean
 * images. Unlike UpLoadImgDto, which carries the same record fields as strings, it types weather
 * and water smell as int and all coordinates as double, so unset values read as 0 or 0.0 rather
 * than null. Only getRecordRemark alters what it returns; every other accessor stores or returns
 * the field directly.
 */
package com.obtavio.newanalysis.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike its nested ImageListBean, the class itself does not implement Serializable, so writing an
 * instance with ObjectOutputStream throws NotSerializableException.
 */
public class DataItemBean {

    /**
     * 无效原因 invalidReason
     */
    private String invalidReason;

    public String getInvalidReason() {
        return invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    /**
     * position is a plain int set only through setPosition. Nothing in the class ties it to id or
     * recordId, and it reads 0 until set.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * isvalid
     */
    private int recordIsvalid;

    /**
     * recordIsvalid and invalidReason are independent fields, and no getter fills one from the
     * other, so callers read both when showing an invalid record.
     */
    public int getRecordIsvalid() {
        return recordIsvalid;
    }

    public void setRecordIsvalid(int recordIsvalid) {
        this.recordIsvalid = recordIsvalid;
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

    private String operatorPhone;

    public String getOperatorPhone() {
        return operatorPhone;
    }

    public void setOperatorPhone(String operatorPhone) {
        this.operatorPhone = operatorPhone;
    }

    /**
     * 天气 recordWeather
     */
    private int recordWeather;

    /**
     * Weather is an int here but a String in UpLoadImgDto, so code copying between the two must
     * convert, for example Integer.parseInt("2") to set 2.
     */
    public int getRecordWeather() {
        return recordWeather;
    }

    public void setRecordWeather(int recordWeather) {
        this.recordWeather = recordWeather;
    }


    private int recordIsdone;

    public int getRecordIsdone() {
        return recordIsdone;
    }

    public void setRecordIsdone(int recordIsdone) {
        this.recordIsdone = recordIsdone;
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * 取样编号
     */
    private String recordId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }


    /**
     * 地图显示经度
     */
    private double recordMapLongitude;

    /**
     * The map-display and actual coordinates are separate doubles. A record that never had them
     * set reads 0.0, which is also a valid coordinate, so 0.0 alone does not mean missing.
     */
    public double getRecordMapLongitude() {
        return recordMapLongitude;
    }

    public void setRecordMapLongitude(double recordMapLongitude) {
        this.recordMapLongitude = recordMapLongitude;
    }

    /**
     * 地图显示纬度
     */
    private double recordMapDimension;

    public double getRecordMapDimension() {
        return recordMapDimension;
    }

    public void setRecordMapDimension(double recordMapDimension) {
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
    private double recordLongitude;

    public double getRecordLongitude() {
        return recordLongitude;
    }

    public void setRecordLongitude(double recordLongitude) {
        this.recordLongitude = recordLongitude;
    }

    /**
     * 实际纬度
     */
    private double recordDimension;

    public double getRecordDimension() {
        return recordDimension;
    }

    public void setRecordDimension(double recordDimension) {
        this.recordDimension = recordDimension;
    }

    /**
     * 水体气味
     */
    private int recordWaterSmell;

    public int getRecordWaterSmell() {
        return recordWaterSmell;
    }

    public void setRecordWaterSmell(int recordWaterSmell) {
        this.recordWaterSmell = recordWaterSmell;
    }


    /**
     * 附加说明
     */
    private String recordRemark;

    public String getRecordRemark() {
        // Null and empty both come back as "", so callers can display the remark without a null
        // check. A remark of "  " is not empty to TextUtils and is returned unchanged.
        return TextUtils.isEmpty(recordRemark) ? "" : recordRemark;
    }

    public void setRecordRemark(String recordRemark) {
        this.recordRemark = recordRemark;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    private List<ImageListBean> imageList;


    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    /**
     * ImageListBean is a static nested Serializable class, so it can be built without a
     * DataItemBean. Each entry carries its own recordId and createTime alongside the image URL,
     * the name and the doubles imageA and imageI.
     */
    public static class ImageListBean implements Serializable {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        private double imageA;

        public double getImageA() {
            return imageA;
        }

        public void setImageA(double imageA) {
            this.imageA = imageA;
        }

        private double imageI;

        public double getImageI() {
            return imageI;
        }

        public void setImageI(double imageI) {
            this.imageI = imageI;
        }

        private long createTime;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        private String recordId;

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        private String imageName;

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }
    }
}
