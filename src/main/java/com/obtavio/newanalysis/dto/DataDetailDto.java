/*
 * Carries one field, the record id, which stays null until its setter runs.
 */
package com.obtavio.newanalysis.dto;

/**
 * Body of /v1/result/findResult: the record whose result is asked for.
 */
public class DataDetailDto {
    private String recordId;

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
