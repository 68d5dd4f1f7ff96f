/*
 * Three fields with getters only; getData hands out the array itself, so changes made to it show
 * in the bean.
 */
package com.obtavio.basic.entity;

/**
 * A call from JavaScript: the native method's name, its arguments and the script function that
 * receives the result.
 */
public class EnentBean {
    private String funName;
    private String[] data;
    private String callBack;

    public String getFunName() {
        return funName;
    }

    public String[] getData() {
        return data;
    }

    public String getCallBack() {
        return callBack;
    }
}
