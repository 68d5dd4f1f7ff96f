/*
 * Response type for MineApiClient.getUserInfomation: the payload sits under t, a TBean with a
 * relationsType string and a viewUserInfo InfomationBean. Neither class extends Result, unlike
 * DataDetailResult and UpLoadImgResult.
 */
package com.obtavio.newanalysis.entity;

public class UserInfomationResult {

    private TBean t;

    public TBean getT() {
        return t;
    }

    public void setT(TBean t) {
        this.t = t;
    }

    public static class TBean {

        private String relationsType;

        public String getRelationsType() {
            return relationsType;
        }

        public void setRelationsType(String relationsType) {
            this.relationsType = relationsType;
        }

        private InfomationBean viewUserInfo;

        public InfomationBean getViewUserInfo() {
            return viewUserInfo;
        }

        public void setViewUserInfo(InfomationBean viewUserInfo) {
            this.viewUserInfo = viewUserInfo;
        }
    }
}
