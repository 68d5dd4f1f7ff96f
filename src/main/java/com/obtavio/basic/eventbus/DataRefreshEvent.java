/*
 * A TYPE_DATA event fixed at construction, holding a status, an optional payload and the class
 * name of the screen it is for.
 */
package com.obtavio.basic.eventbus;

/**
 * Data for the screen whose class name it carries. The middle argument of the three-argument
 * form is kept as the object; a String there is also read back by getMsg.
 */
public class DataRefreshEvent extends BaseEvent {
    private String status;
    private Object object;
    private String className;

    public DataRefreshEvent(String status, String className) {
        this.status = status;
        this.className = className;
    }

    public DataRefreshEvent(String status, Object object, String className) {
        this.status = status;
        this.object = object;
        this.className = className;
    }

    @Override
    public int getType() {
        return TYPE_DATA;
    }

    public String getStatus() {
        return status;
    }

    public Object getObject() {
        return object;
    }

    public String getMsg() {
        // Null when no object was given, as with the two-argument constructor, or when the object
        // is not a String.
        return object instanceof String ? (String) object : null;
    }

    public String getClassName() {
        return className;
    }
}
