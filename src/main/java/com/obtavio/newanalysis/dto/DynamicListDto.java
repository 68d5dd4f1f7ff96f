/*
 * Both paging values are kept as strings, so page 2 with 20 records per page is sent as "2" and
 * "20".
 */
package com.obtavio.newanalysis.dto;

/**
 * Body of /v1/record/findRecords: the page, from 1, and its size.
 */
public class DynamicListDto {
    private String index;
    private String size;

    public void setIndex(String index) {
        this.index = index;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
