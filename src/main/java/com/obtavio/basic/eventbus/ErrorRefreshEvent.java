/*
 * A TYPE_ERROR event whose status, message and target class name are set once by the constructor,
 * as there are no setters.
 */
package com.obtavio.basic.eventbus;

/**
 * A failed request, addressed to the screen whose class name it carries.
 */
public class ErrorRefreshEvent extends BaseEvent {
    private String status;
    private String msg;
    private String className;

    public ErrorRefreshEvent(String status, String msg, String className) {
        this.status = status;
        this.msg = msg;
        this.className = className;
    }

    @Override
    public int getType() {
        return TYPE_ERROR;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getClassName() {
        return className;
    }
}
