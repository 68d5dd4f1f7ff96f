/*
 * Serializable base of the reply beans, with getters but no setters for its code and message.
 */
package com.obtavio.basic.entity;

import java.io.Serializable;

/**
 * The common part of every API reply: code "200" means success.
 */
public class Result implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
