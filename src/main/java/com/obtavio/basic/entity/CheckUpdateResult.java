/*
 * Adds to Result the data block of the update reply, whose version number, download URL, force
 * flag and date are all kept as strings.
 */
package com.obtavio.basic.entity;

/**
 * Reply of /v1/version/findVersions. date is stamped on the device when the dialog is closed.
 */
public class CheckUpdateResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String versionNo;
        private String appUrl;
        private String forceDown;
        private String date;

        public String getVersionNo() {
            return versionNo;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getForceDown() {
            return forceDown;
        }

        public String getDate() {
            return date;
        }

        /**
         * The only setter, so date is the one field that can be changed after the object is built.
         */
        public void setDate(String date) {
            this.date = date;
        }
    }
}
