/*
 * The page sits in a nested data object whose list holds DataItemBean entries. Either the data
 * object or its list stays null unless it is filled in.
 */
package com.obtavio.newanalysis.entity;

import com.obtavio.basic.entity.Result;

import java.util.List;

/**
 * Reply of /v1/record/findRecords: one page of the user's records.
 */
public class DynamicListResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataItemBean> list;

        public List<DataItemBean> getList() {
            return list;
        }
    }
}
