/*
 * Wrapper whose single field t holds a TBean. TBean, not the outer class, extends Result and
 * implements Serializable, and it carries an InfomationBean, a StudyReportBean and a showNum
 * count.
 */
package com.obtavio.newanalysis.entity;

import android.text.TextUtils;

import com.obtavio.basic.entity.Result;

import java.io.Serializable;

public class MyInfomationResult {


    private TBean t;

    public TBean getT() {
        return t;
    }

    public void setT(TBean t) {
        this.t = t;
    }

    public static class TBean extends Result implements Serializable {

        private InfomationBean userInfo;

        public InfomationBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(InfomationBean userInfo) {
            this.userInfo = userInfo;
        }

        private StudyReportBean studyReport;

        public StudyReportBean getStudyReport() {
            return studyReport;
        }

        public void setStudyReport(StudyReportBean studyReport) {
            this.studyReport = studyReport;
        }


        private String showNum;

        public String getShowNum() {
            // A null or empty showNum reads as "0", so a missing value shows as zero instead of
            // null.
            return TextUtils.isEmpty(showNum) ? "0" : showNum;
        }

        public void setShowNum(String showNum) {
            this.showNum = showNum;
        }

        /**
         * Both getters apply the same rule: a thisWeekTime or totalTime that is null or empty
         * comes back as "0", and any other value comes back as stored, so "35" stays "35".
         */
        public static class StudyReportBean implements Serializable {
            private String thisWeekTime;

            public String getThisWeekTime() {
                return TextUtils.isEmpty(thisWeekTime) ? "0" : thisWeekTime;
            }

            public void setThisWeekTime(String thisWeekTime) {
                this.thisWeekTime = thisWeekTime;
            }

            private String totalTime;

            public String getTotalTime() {
                return TextUtils.isEmpty(totalTime) ? "0" : totalTime;
            }

            public void setTotalTime(String totalTime) {
                this.totalTime = totalTime;
            }
        }
    }
}
