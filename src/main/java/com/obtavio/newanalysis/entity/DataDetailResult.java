/*
 * Response type for MineApiClient.getDataDetail: a Result subtype whose data list holds one
 * DataBean per returned record. DataBean keeps the values as received, mostly as strings, and only
 * two getters reshape them. getFuiColor turns the stored colour into a string starting with "#",
 * and getChla adds a unit suffix. All other accessors return the stored field unchanged.
 */
package com.obtavio.newanalysis.entity;

import android.text.TextUtils;

import com.obtavio.basic.entity.Result;

import java.io.Serializable;
import java.util.List;

public class DataDetailResult extends Result {


    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean is a non-static inner class, so creating one directly needs an enclosing instance,
     * as in result.new DataBean().
     */
    public class DataBean implements Serializable {

        private int id;
        /**
         * record_id
         */
        private String recordId;
        /**
         * fui
         */
        private String fui;

        /**
         * fui_color
         */
        private String fuiColor;

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        private String proportion;

        /**
         * isSatisfied is a String here, while UpdateResultDto's is_satisfied is an int.
         */
        private String isSatisfied;

        public String getIsSatisfied() {
            return isSatisfied;
        }

        public void setIsSatisfied(String isSatisfied) {
            this.isSatisfied = isSatisfied;
        }

        /**
         * alpha
         */
        private String alpha;
        /**
         * chla
         */
        private String chla;

        /**
         * sd
         */
        private String sd;


        /**
         * tu
         */
        private String tu;

        /**
         * boi
         */
        private String boi;

        /**
         * area
         */
        private String area;

        private String imageUrl;

        private long createTime;

        private int isvalid;

        private String ispollute;

        /**
         * Null or empty gives "#00000000", a fully transparent colour in #AARRGGBB form. A value
         * without a leading "#" gets one, so "3A7FC1" becomes "#3A7FC1", and "#3A7FC1" is returned
         * as is. Nothing else about the format is checked.
         */
        public String getFuiColor() {
            if (TextUtils.isEmpty(fuiColor)) {
                return "#00000000";
            } else if (!fuiColor.startsWith("#")) {
                return "#" + fuiColor;
            } else {
                return fuiColor;
            }
        }

        public void setFuiColor(String fuiColor) {
            this.fuiColor = fuiColor;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getFui() {
            return fui;
        }

        public void setFui(String fui) {
            this.fui = fui;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getChla() {
            // Appends the unit to the raw text, so "2.5" gives "2.5mg/m³". The "-1" case yields
            // "nullmg/m³", and a null field gives the same string through concatenation, so
            // callers cannot tell the two apart from the result.
            return "-1".equals(chla) ? "nullmg/m³" : chla + "mg/m³";
        }

        public void setChla(String chla) {
            this.chla = chla;
        }

        public String getSd() {
            return sd;
        }

        public void setSd(String sd) {
            this.sd = sd;
        }

        public String getTu() {
            return tu;
        }

        public void setTu(String tu) {
            this.tu = tu;
        }

        public String getBoi() {
            return boi;
        }

        public void setBoi(String boi) {
            this.boi = boi;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getIsvalid() {
            return isvalid;
        }

        public void setIsvalid(int isvalid) {
            this.isvalid = isvalid;
        }

        public String getIspollute() {
            return ispollute;
        }

        public void setIspollute(String ispollute) {
            this.ispollute = ispollute;
        }
    }
}
