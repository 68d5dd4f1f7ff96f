/*
 * Request object that MineApiClient sends to both updateResult and getUserInfomation: an id string
 * and an int is_satisfied flag, which stays 0 until set.
 */
package com.obtavio.newanalysis.dto;

import java.io.Serializable;

public class UpdateResultDto implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 是否采纳
     */

    private int is_satisfied;

    public int getIs_satisfied() {
        return is_satisfied;
    }

    public void setIs_satisfied(int is_satisfied) {
        this.is_satisfied = is_satisfied;
    }

}
